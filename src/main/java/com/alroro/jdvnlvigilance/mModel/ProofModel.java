/*
 * Links a VCR id to one proof file name and its proof type. ViewVCRActivity keeps these in its
 * static proofList, which it clears before each connected load. The constructor takes the proof
 * type before the file name, while the fields are declared the other way round.
 */
package com.alroro.jdvnlvigilance.mModel;

public class ProofModel {
    public String vcr_id;

    public String filename;
    public String ProofType;
public ProofModel(String vcr_id, String proofType, String filename){
    this.vcr_id=vcr_id;
    this.ProofType=proofType;
    this.filename=filename;

}

    public String getFilename() {
        return filename;
    }

    public String getProofType() {
        return ProofType;
    }

    public String getVcr_id() {
        return vcr_id;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setProofType(String proofType) {
        ProofType = proofType;
    }

    public void setVcr_id(String vcr_id) {
        this.vcr_id = vcr_id;
    }



}
