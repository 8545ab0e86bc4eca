/*
 * Serializable record of one payment entry: account and consumer, bill month, year and number,
 * amount paid, issuing bank, issue and receipt dates, receipt and reference numbers, office code,
 * payment mode and two status fields. Each field starts as an empty string, so an unset getter
 * returns "" rather than null. Setters store their argument as given, so null can replace the
 * default.
 */
package com.alroro.jdvnlvigilance.mModel;

import java.io.Serializable;

public class PaymentViewHistoryModel implements Serializable {
    private String AccountNo = "";
    /**
     * The amount is text. An unset amount is "", which Double.parseDouble rejects with
     * NumberFormatException.
     */
    private String AmountPaid = "";
    /**
     * Bill month and year are separate strings, so building a period means joining or parsing
     * both.
     */
    private String BillMonth = "";
    private String BillNo = "";
    private String BillYear = "";
    private String ConsumerName = "";
    private String IssueBank = "";
    private String IssueDate = "";
    /**
     * Spelled Kno, so the accessors are getKno/setKno, unlike getKNo in ConsumerModel.
     */
    private String Kno = "";
    private String OfficeCode = "";
    private String PaymentMode = "";
    private String PaymentStatus = "";
    /**
     * PStatus and PaymentStatus are independent fields; setting one never changes the other.
     */
    private String PStatus = "";
    private String ReceiptDate = "";
    private String ReceiptNo = "";
    private String ReferenceNo = "";

    public String getAccountNo() {
        return AccountNo;
    }

    public String getAmountPaid() {
        return AmountPaid;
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

    public String getConsumerName() {
        return ConsumerName;
    }

    public String getIssueBank() {
        return IssueBank;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public String getKno() {
        return Kno;
    }

    public String getOfficeCode() {
        return OfficeCode;
    }

    public String getPStatus() {
        return PStatus;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public String getReceiptDate() {
        return ReceiptDate;
    }

    public String getReceiptNo() {
        return ReceiptNo;
    }

    public String getReferenceNo() {
        return ReferenceNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public void setAmountPaid(String amountPaid) {
        AmountPaid = amountPaid;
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

    public void setConsumerName(String consumerName) {
        ConsumerName = consumerName;
    }

    public void setIssueBank(String issueBank) {
        IssueBank = issueBank;
    }

    public void setIssueDate(String issueDate) {
        IssueDate = issueDate;
    }

    public void setKno(String kno) {
        Kno = kno;
    }

    public void setOfficeCode(String officeCode) {
        OfficeCode = officeCode;
    }

    public void setPStatus(String PStatus) {
        this.PStatus = PStatus;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    public void setReceiptDate(String receiptDate) {
        ReceiptDate = receiptDate;
    }

    public void setReceiptNo(String receiptNo) {
        ReceiptNo = receiptNo;
    }

    public void setReferenceNo(String referenceNo) {
        ReferenceNo = referenceNo;
    }
}
