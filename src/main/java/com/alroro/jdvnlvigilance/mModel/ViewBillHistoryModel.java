/*
 * Holds one bill history row as plain text. Each setter writes a value and its getter reads it
 * back, with no parsing, checks or derived values.
 */
package com.alroro.jdvnlvigilance.mModel;

/**
 * One bill from the method-24 reply, filled through the setters. The reply's BillStatus is kept
 * as PaymentStatus.
 */
public class ViewBillHistoryModel {
    /**
     * Every field starts as null, so a getter returns null until its setter runs.
     */
    private String KNo;
    /**
     * Amounts stay as text, so any sum or comparison must parse them first.
     */
    private String BillAmount;
    /**
     * Month and year are kept apart, and BillPeriod is its own field; nothing here builds one from
     * the others.
     */
    private String BillMonth;
    private String BillNo;
    private String BillYear;
    private String OfficeCode;
    private String PaymentStatus;
    private String BillPeriod;
    private String PreviousDueAmount;
    private String LatePaymentCharge;
    /**
     * The three consumption readings are independent, and none is computed from another.
     */
    private String ConsumptionKVAH;
    private String ConsumptionKVA;
    private String Consumption;
    private String HistoryID;

    public String getKNo() {
        return KNo;
    }

    public String getBillAmount() {
        return BillAmount;
    }

    public String getBillMonth() {
        return BillMonth;
    }

    public String getBillNo() {
        return BillNo;
    }

    public String getBillYear() {
        return BillYear;
    }

    public String getOfficeCode() {
        return OfficeCode;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public String getBillPeriod() {
        return BillPeriod;
    }

    public String getPreviousDueAmount() {
        return PreviousDueAmount;
    }

    public String getLatePaymentCharge() {
        return LatePaymentCharge;
    }

    public String getConsumptionKVAH() {
        return ConsumptionKVAH;
    }

    public String getConsumptionKVA() {
        return ConsumptionKVA;
    }

    public String getConsumption() {
        return Consumption;
    }

    /**
     * Setters store the given value as is, so null or empty input is kept unchanged.
     */
    public void setKNo(String KNo) {
        this.KNo = KNo;
    }

    public void setBillAmount(String billAmount) {
        BillAmount = billAmount;
    }

    public void setBillMonth(String billMonth) {
        BillMonth = billMonth;
    }

    public void setBillNo(String billNo) {
        BillNo = billNo;
    }

    public void setBillYear(String billYear) {
        BillYear = billYear;
    }

    public void setOfficeCode(String officeCode) {
        OfficeCode = officeCode;
    }

    /**
     * Takes the value to report as payment status; nothing here maps or validates it.
     */
    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public void setBillPeriod(String billPeriod) {
        BillPeriod = billPeriod;
    }

    public void setPreviousDueAmount(String previousDueAmount) {
        PreviousDueAmount = previousDueAmount;
    }

    public void setLatePaymentCharge(String latePaymentCharge) {
        LatePaymentCharge = latePaymentCharge;
    }

    public void setConsumptionKVAH(String consumptionKVAH) {
        ConsumptionKVAH = consumptionKVAH;
    }

    public void setConsumptionKVA(String consumptionKVA) {
        ConsumptionKVA = consumptionKVA;
    }

    public void setConsumption(String consumption) {
        Consumption = consumption;
    }

    public void setHistoryID(String historyID) {
        HistoryID = historyID;
    }
}
