package com.alroro.jdvnlvigilance.mModel;

import java.io.Serializable;

/**
 * One connected-load row of a VCR: tariff, appliance, load, quantity and connected load. Rows are
 * built by the app or from the method-15 reply, and travel in intents and in RegVCRModel, hence
 * Serializable. Load values and quantities are held as text.
 */
public class TariffAppModel implements Serializable {
    private String VCRLoadId;
    private String TariffCode;
    private String TariffName;
    private String Appliance;
    private String OtherAppliance;
    private String LoadValue;
    private String LoadUnit;
    private String Quantity;
    private String LoadConnected;
    private String OffenseType;
    private String Mode;
    private String Offence;
    /**
     * True for a row that came from the server, false for one added on the device.
     */
    private boolean Updated;

    public String getVCRLoadId() {
        return VCRLoadId;
    }

    public String getTariffCode() {
        return TariffCode;
    }

    public String getAppliance() {
        return Appliance;
    }

    public String getLoadValue() {
        return LoadValue;
    }

    public String getLoadUnit() {
        return LoadUnit;
    }

    public String getQuantity() {
        return Quantity;
    }

    public String getLoadConnected() {
        return LoadConnected;
    }

    public void setVCRLoadId(String VCRLoadId) {
        this.VCRLoadId = VCRLoadId;
    }

    public void setTariffCode(String tariffCode) {
        TariffCode = tariffCode;
    }

    public void setTariffName(String tariffName) {
        TariffName = tariffName;
    }

    public void setAppliance(String appliance) {
        Appliance = appliance;
    }

    public void setOtherAppliance(String otherAppliance) {
        OtherAppliance = otherAppliance;
    }

    public void setLoadValue(String loadValue) {
        LoadValue = loadValue;
    }

    public void setLoadUnit(String loadUnit) {
        LoadUnit = loadUnit;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public void setLoadConnected(String loadConnected) {
        LoadConnected = loadConnected;
    }

    public void setOffenseType(String offenseType) {
        OffenseType = offenseType;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public void setOffence(String offence) {
        Offence = offence;
    }

    public void setUpdated(boolean updated) {
        Updated = updated;
    }
}
