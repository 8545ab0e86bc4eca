package com.alroro.jdvnlvigilance.mModel;

import java.io.Serializable;

/**
 * A witness with name, mobile number and signature. Filled by Gson from the method-17 reply or
 * built on the device, and kept in RegVCRModel, hence Serializable. Fields start as "", so a
 * missing key still leaves getWitnessSignature non-null.
 */
public class WitnessModel implements Serializable {
    private String WitnessName = "";
    private String WitnessMobileNo = "";
    private String WitnessSignature = "";

    public String getWitnessName() {
        return WitnessName;
    }

    public String getWitnessMobileNo() {
        return WitnessMobileNo;
    }

    public String getWitnessSignature() {
        return WitnessSignature;
    }

    public void setWitnessName(String witnessName) {
        WitnessName = witnessName;
    }

    public void setWitnessMobileNo(String witnessMobileNo) {
        WitnessMobileNo = witnessMobileNo;
    }

    public void setWitnessSignature(String witnessSignature) {
        WitnessSignature = witnessSignature;
    }
}
