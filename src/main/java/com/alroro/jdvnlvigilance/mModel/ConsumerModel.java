/*
 * Holds one consumer's account and meter details as strings: identifiers, address, office
 * hierarchy, load figures, tariff, previous readings and the last VCR reference. None of the
 * fields is initialized, so each getter returns null until its setter runs. This differs from the
 * models here that default to "", and callers that concatenate, compare or parse these values must
 * allow for null. Each getter and setter pair maps one-to-one onto a private field.
 */
package com.alroro.jdvnlvigilance.mModel;

import java.io.Serializable;

/**
 * Being Serializable, an instance can go whole into an Intent or Bundle extra; every field is a
 * String, which is itself serializable.
 */
public class ConsumerModel implements Serializable {
    private String AccountNo;
    private String Address;
    private String BinderCode;
    private String BinderGroup;
    private String COName;
    private String CTRatio;
    private String Circle;
    /**
     * ConnectedLoad, ContractDemand and SanctionedLoad are text. Comparing them as numbers needs
     * parsing, and null or empty values make Double.parseDouble throw.
     */
    private String ConnectedLoad;
    private String ConsumerName;
    private String ContractDemand;
    private String District;
    private String Div;
    /**
     * Held as a string rather than a boolean, so callers must compare text values.
     */
    private String IsUrban;
    private String KNo;
    private String MF;
    private String MeterNo;
    private String MobileNo;
    private String OfficeCode;
    /**
     * Old VCR date and number are strings, so their format is whatever the supplier wrote; nothing
     * here checks or converts them.
     */
    private String OldVcrDate;
    private String OldVcrNo;
    /**
     * The previous KVAH and KWH readings and their read date are plain strings with no numeric or
     * date format enforced.
     */
    private String PreviousKVAH;
    private String PreviousKWH;
    private String PreviousReadDate;
    private String SanctionedLoad;
    private String ServiceStatus;
    private String SubDiv;
    private String TariffCode;

    public String getAccountNo() {
        return this.AccountNo;
    }

    public String getAddress() {
        return this.Address;
    }

    public String getBinderCode() {
        return this.BinderCode;
    }

    public String getBinderGroup() {
        return this.BinderGroup;
    }

    public String getCOName() {
        return this.COName;
    }

    public String getCTRatio() {
        return this.CTRatio;
    }

    public String getCircle() {
        return this.Circle;
    }

    public String getConnectedLoad() {
        return this.ConnectedLoad;
    }

    public String getConsumerName() {
        return this.ConsumerName;
    }

    public String getContractDemand() {
        return this.ContractDemand;
    }

    public String getDistrict() {
        return this.District;
    }

    public String getDiv() {
        return this.Div;
    }

    public String getIsUrban() {
        return this.IsUrban;
    }

    public String getKNo() {
        return this.KNo;
    }

    public String getMF() {
        return this.MF;
    }

    public String getMeterNo() {
        return this.MeterNo;
    }

    public String getMobileNo() {
        return this.MobileNo;
    }

    public String getOfficeCode() {
        return this.OfficeCode;
    }

    public String getOldVcrDate() {
        return this.OldVcrDate;
    }

    public String getOldVcrNo() {
        return this.OldVcrNo;
    }

    public String getPreviousKVAH() {
        return this.PreviousKVAH;
    }

    public String getPreviousKWH() {
        return this.PreviousKWH;
    }

    public String getPreviousReadDate() {
        return this.PreviousReadDate;
    }

    public String getSanctionedLoad() {
        return this.SanctionedLoad;
    }

    public String getServiceStatus() {
        return this.ServiceStatus;
    }

    public String getSubDiv() {
        return this.SubDiv;
    }

    public String getTariffCode() {
        return this.TariffCode;
    }

    /**
     * Every setter stores its value without validation. Null and empty values are accepted.
     */
    public void setAccountNo(String accountNo) {
        this.AccountNo = accountNo;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public void setBinderCode(String binderCode) {
        this.BinderCode = binderCode;
    }

    public void setBinderGroup(String binderGroup) {
        this.BinderGroup = binderGroup;
    }

    public void setCOName(String COName) {
        this.COName = COName;
    }

    public void setCTRatio(String CTRatio) {
        this.CTRatio = CTRatio;
    }

    public void setCircle(String circle) {
        this.Circle = circle;
    }

    public void setConnectedLoad(String connectedLoad) {
        this.ConnectedLoad = connectedLoad;
    }

    public void setConsumerName(String consumerName) {
        this.ConsumerName = consumerName;
    }

    public void setContractDemand(String contractDemand) {
        this.ContractDemand = contractDemand;
    }

    public void setDistrict(String district) {
        this.District = district;
    }

    public void setDiv(String div) {
        this.Div = div;
    }

    public void setIsUrban(String isUrban) {
        this.IsUrban = isUrban;
    }

    public void setKNo(String KNo) {
        this.KNo = KNo;
    }

    public void setMF(String MF) {
        this.MF = MF;
    }

    public void setMeterNo(String meterNo) {
        this.MeterNo = meterNo;
    }

    public void setMobileNo(String mobileNo) {
        this.MobileNo = mobileNo;
    }

    public void setOfficeCode(String officeCode) {
        this.OfficeCode = officeCode;
    }

    public void setOldVcrDate(String oldVcrDate) {
        this.OldVcrDate = oldVcrDate;
    }

    public void setOldVcrNo(String oldVcrNo) {
        this.OldVcrNo = oldVcrNo;
    }

    public void setPreviousKVAH(String previousKVAH) {
        this.PreviousKVAH = previousKVAH;
    }

    public void setPreviousKWH(String previousKWH) {
        this.PreviousKWH = previousKWH;
    }

    public void setPreviousReadDate(String previousReadDate) {
        this.PreviousReadDate = previousReadDate;
    }

    public void setSanctionedLoad(String sanctionedLoad) {
        this.SanctionedLoad = sanctionedLoad;
    }

    public void setServiceStatus(String serviceStatus) {
        this.ServiceStatus = serviceStatus;
    }

    public void setSubDiv(String subDiv) {
        this.SubDiv = subDiv;
    }

    public void setTariffCode(String tariffCode) {
        this.TariffCode = tariffCode;
    }
}
