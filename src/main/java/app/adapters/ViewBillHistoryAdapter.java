/*
 * A read-only list: each ViewBillHistoryModel in the given list fills one row of eight labelled
 * text views, and rows have no click handling. The adapter keeps the caller's list rather than a
 * copy, so rows change only after the caller changes that list and notifies the adapter.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.ViewBillHistoryModel;

import java.util.ArrayList;

/**
 * Lists the bills of a K number: amount, month, period, dues, charges and consumption.
 */
public final class ViewBillHistoryAdapter extends RecyclerView.Adapter<ViewBillHistoryAdapter.BillViewHolder> {
    public ArrayList<ViewBillHistoryModel> bills;

    public ViewBillHistoryAdapter(ArrayList<ViewBillHistoryModel> bills) {
        this.bills = bills;
    }

    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_history, parent, false);
        return new BillViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BillViewHolder holder, int position) {
        ViewBillHistoryModel bill = bills.get(position);
        // Month and year are joined by a slash, as "Bill Month : 4/" followed by the year for
        // month 4.
        holder.billMonthText.setText("Bill Month : " + bill.getBillMonth() + "/" + bill.getBillYear());
        holder.billNoText.setText("Bill No : " + bill.getBillNo());
        holder.amountText.setText("Bill Amount : " + bill.getBillAmount());
        holder.periodText.setText("Bill Period : " + bill.getBillPeriod());
        holder.dueText.setText("Previous Due : " + bill.getPreviousDueAmount());
        holder.lateChargeText.setText("Late Payment Charge : " + bill.getLatePaymentCharge());
        // Three readings share one line in a fixed unit order; values 120, 130 and 5 give
        // "Consumption : 120 KWH, 130 KVAH, 5 KVA".
        holder.consumptionText.setText("Consumption : " + bill.getConsumption() + " KWH, " + bill.getConsumptionKVAH() + " KVAH, " + bill.getConsumptionKVA() + " KVA");
        holder.statusText.setText("Status : " + bill.getPaymentStatus());
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    public final class BillViewHolder extends RecyclerView.ViewHolder {
        public TextView billMonthText, billNoText, amountText, periodText, dueText, lateChargeText, consumptionText, statusText;

        /**
         * The views are looked up once per holder and reused each time the holder is bound to
         * another bill.
         */
        public BillViewHolder(View itemView) {
            super(itemView);
            billMonthText = itemView.findViewById(R.id.billMonth);
            billNoText = itemView.findViewById(R.id.billNo);
            amountText = itemView.findViewById(R.id.billAmount);
            periodText = itemView.findViewById(R.id.billPeriod);
            dueText = itemView.findViewById(R.id.previousDue);
            lateChargeText = itemView.findViewById(R.id.lateCharge);
            consumptionText = itemView.findViewById(R.id.consumption);
            statusText = itemView.findViewById(R.id.billStatus);
        }
    }
}
