/*
 * Serializable record for one appliance row: name, load value and unit, selection flag, quantity,
 * connected load, and tariff name and code. The constructor sets all eight fields. The getters and
 * setters read and write public fields, so callers can also reach the fields without them.
 */
package com.alroro.jdvnlvigilance.mModel;

import java.io.Serializable;

public class ApplianceModel implements Serializable {

    public String Appliance;
    /**
     * The only numeric field; quantity, connected load and selection are strings and must be
     * parsed before any arithmetic.
     */
    public double LoadValue;
    public String LoadUnit;
    public String selected;
    public String quantity;
    public String connectedLoad;
    public String tariff_name;
    public String tariff_code;

    /**
     * The parameter order differs from the field order: loadUnit comes before loadValue, and
     * connectedLoad before quantity. Positional calls must follow this signature, or strings land
     * in the wrong fields.
     */
    public ApplianceModel(String appliance,String loadUnit,double loadValue,String selected,String connectedLoad,String quantity,String tariffName,String tariffCode) {

        this.Appliance=appliance;
        this.LoadUnit=loadUnit;
        this.LoadValue=loadValue;
        this.selected=selected;
        this.connectedLoad=connectedLoad;
        this.quantity=quantity;
        this.tariff_name=tariffName;
        this.tariff_code=tariffCode;
    }

    public String getAppliance() {
        return Appliance;
    }

    public String getConnectedLoad() {
        return connectedLoad;
    }

    public String getLoadUnit() {
        return LoadUnit;
    }

    public double getLoadValue() {
        return LoadValue;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSelected() {
        return selected;
    }

    public String getTariff_code() {
        return tariff_code;
    }

    public String getTariff_name() {
        return tariff_name;
    }

    public void setAppliance(String appliance) {
        Appliance = appliance;
    }

    public void setConnectedLoad(String connectedLoad) {
        this.connectedLoad = connectedLoad;
    }

    public void setLoadUnit(String loadUnit) {
        LoadUnit = loadUnit;
    }

    public void setLoadValue(double loadValue) {
        LoadValue = loadValue;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setTariff_code(String tariff_code) {
        this.tariff_code = tariff_code;
    }

    public void setTariff_name(String tariff_name) {
        this.tariff_name = tariff_name;
    }
}
