/*
 * Shows the details of one payment receipt. onCreate takes a PaymentViewHistoryModel from the
 * intent extra "model" and binds the EditText fields of the receipt_detail layout. It then copies
 * each getter of the model into its matching field, so the screen shows whatever the model held
 * when the intent was built. The back image gets a ReceiptHistoryDetailBackListener bound to this
 * activity.
 */
package com.alroro.jdvnlvigilance.mActivity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.PaymentViewHistoryModel;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ReceiptHistoryDetailBackListener;

public class ReceiptHistoryDetail extends AppCompatActivity {
    /**
     * Receipt read once in onCreate; every field on screen is filled from it, and nothing here
     * writes back to it.
     */
    public PaymentViewHistoryModel receiptModel;
    public EditText officeCode, billNo, receiptDate, billYear, consumerName, issueBank, billMonth,
            amountPaid, referenceNo, accountNo, receiptNo, kNo, paymentMode, paymentStatus, issueDate, pStatus;
    public ImageView backButton;
    public TextView headerText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.receipt_detail);

        // The caller must put a PaymentViewHistoryModel under the key "model". If the extra is
        // absent this is null, and the first getter call below throws NullPointerException before
        // the back listener is attached.
        receiptModel = (PaymentViewHistoryModel) getIntent().getSerializableExtra("model");

        officeCode = this.findViewById(R.id.Office_Code);
        headerText = this.findViewById(R.id.headTxtVw);
        backButton = this.findViewById(R.id.backImgVw);
        billNo = this.findViewById(R.id.Bill_No);
        receiptDate = this.findViewById(R.id.Date);
        billYear = this.findViewById(R.id.Year);
        consumerName = this.findViewById(R.id.name);
        issueBank = this.findViewById(R.id.bank);
        billMonth = this.findViewById(R.id.Month);
        amountPaid = this.findViewById(R.id.Amount_Payable);
        referenceNo = this.findViewById(R.id.reference_ids);
        accountNo = this.findViewById(R.id.accountno);
        receiptNo = this.findViewById(R.id.reference_id);
        kNo = this.findViewById(R.id.kno);
        paymentMode = this.findViewById(R.id.mode);
        paymentStatus = this.findViewById(R.id.gate);
        issueDate = this.findViewById(R.id.issueDate);
        pStatus = this.findViewById(R.id.status);

        // The header is fixed text, while every other field comes from the model; a null getter
        // result just leaves that field empty.
        headerText.setText("Receipt Details");
        kNo.setText(receiptModel.getKno());
        referenceNo.setText(receiptModel.getReferenceNo());
        receiptNo.setText(receiptModel.getReceiptNo());
        officeCode.setText(receiptModel.getOfficeCode());
        billNo.setText(receiptModel.getBillNo());
        receiptDate.setText(receiptModel.getReceiptDate());
        billYear.setText(receiptModel.getBillYear());
        consumerName.setText(receiptModel.getConsumerName());
        billMonth.setText(receiptModel.getBillMonth());
        amountPaid.setText(receiptModel.getAmountPaid());
        paymentMode.setText(receiptModel.getPaymentMode());
        paymentStatus.setText(receiptModel.getPaymentStatus());
        accountNo.setText(receiptModel.getAccountNo());
        officeCode.setText(receiptModel.getOfficeCode());
        issueBank.setText(receiptModel.getIssueBank());
        issueDate.setText(receiptModel.getIssueDate());
        pStatus.setText(receiptModel.getPStatus());

        // The listener gets this activity, so it can act on the screen it belongs to.
        backButton.setOnClickListener(new ReceiptHistoryDetailBackListener(this));

    }

}
