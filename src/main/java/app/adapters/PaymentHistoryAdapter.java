/*
 * Each PaymentViewHistoryModel in the given list fills one row of six labelled text views. A tap
 * starts the detail screen from the hosting PaymentHistory activity. The adapter keeps the
 * caller's list rather than a copy, so rows change only after the caller changes that list and
 * notifies the adapter.
 */
package app.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.PaymentHistory;
import com.alroro.jdvnlvigilance.mActivity.ReceiptHistoryDetail;
import com.alroro.jdvnlvigilance.mModel.PaymentViewHistoryModel;

import java.util.ArrayList;

/**
 * Lists the receipts of a K number. Tapping a row opens ReceiptHistoryDetail with that receipt.
 */
public final class PaymentHistoryAdapter extends RecyclerView.Adapter<PaymentHistoryAdapter.ReceiptViewHolder> {
    /**
     * Used both as the Intent's context and to start the detail screen, so it must be a live
     * activity when a row is tapped.
     */
    public PaymentHistory activity;
    public ArrayList<PaymentViewHistoryModel> receipts;

    public PaymentHistoryAdapter(PaymentHistory activity, ArrayList<PaymentViewHistoryModel> receipts, PaymentViewHistoryModel lastReceipt) {
        this.activity = activity;
        this.receipts = receipts;
    }

    @Override
    public ReceiptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_history, parent, false);
        return new ReceiptViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReceiptViewHolder holder, int position) {
        // The position indexes receipts directly, which stays valid because getItemCount reports
        // that same list's size.
        PaymentViewHistoryModel receipt = receipts.get(position);
        holder.receiptNoText.setText("Receipt No : " + receipt.getReceiptNo());
        holder.receiptDateText.setText("Receipt Date : " + receipt.getReceiptDate());
        holder.amountText.setText("Amount Paid : " + receipt.getAmountPaid());
        // Month and year are joined by a slash, so month 4 shows as "Bill Month : 4/" followed by
        // the year.
        holder.billMonthText.setText("Bill Month : " + receipt.getBillMonth() + "/" + receipt.getBillYear());
        holder.modeText.setText("Payment Mode : " + receipt.getPaymentMode());
        holder.statusText.setText("Status : " + receipt.getPaymentStatus());
    }

    @Override
    public int getItemCount() {
        return receipts.size();
    }

    public final class ReceiptViewHolder extends RecyclerView.ViewHolder {
        public TextView receiptNoText, receiptDateText, amountText, billMonthText, modeText, statusText;

        public ReceiptViewHolder(View itemView) {
            super(itemView);
            receiptNoText = itemView.findViewById(R.id.receiptNo);
            receiptDateText = itemView.findViewById(R.id.receiptDate);
            amountText = itemView.findViewById(R.id.amountPaid);
            billMonthText = itemView.findViewById(R.id.billMonth);
            modeText = itemView.findViewById(R.id.paymentMode);
            statusText = itemView.findViewById(R.id.paymentStatus);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the row's current place in receipts, so the tap
                    // reads the receipt now shown there, not the one bound when the holder was
                    // created.
                    PaymentViewHistoryModel receipt = receipts.get(getAdapterPosition());
                    // The receipt travels under the key "model", so the detail screen must read it
                    // back by that key.
                    activity.startActivity(new Intent(activity, ReceiptHistoryDetail.class).putExtra("model", receipt));
                }
            });
        }
    }
}
