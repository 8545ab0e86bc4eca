package com.alroro.jdvnlvigilance.mModel;

import java.io.Serializable;

/**
 * One registered VCR from the method-10 reply. Filled by Gson, so the field names are the JSON
 * keys; the Proof array of the same item is read separately. Passed to DetailVCRActivity in the
 * "data" extra, hence Serializable.
 */
public class VCRModel implements Serializable {
    private String VCRNO;
    private String VCRID;
    private String ConsumerName;
    private String KNo;
    private String Address;
    private String VcrDate;
    private String VcrTime;
    private String Circle;
    private String Division;
    private String SubDiv;
    /**
     * "1" for a consumer, anything else for an occupant.
     */
    private String IsConsumer;
    private String Offense;
    private String CompoundingFee;
    private String CivilLiability;
    private String Lat;
    private String Lng;

    public String getVCRNO() {
        return VCRNO;
    }

    public String getVCRID() {
        return VCRID;
    }

    public String getConsumerName() {
        return ConsumerName;
    }

    public String getKNo() {
        return KNo;
    }

    public String getAddress() {
        return Address;
    }

    public String getVcrDate() {
        return VcrDate;
    }

    public String getVcrTime() {
        return VcrTime;
    }

    public String getCircle() {
        return Circle;
    }

    public String getDivision() {
        return Division;
    }

    public String getSubDiv() {
        return SubDiv;
    }

    public String getIsConsumer() {
        return IsConsumer;
    }

    public String getOffense() {
        return Offense;
    }

    public String getCompoundingFee() {
        return CompoundingFee;
    }

    public String getCivilLiability() {
        return CivilLiability;
    }

    public String getLat() {
        return Lat;
    }

    public String getLng() {
        return Lng;
    }
}
