/*
 * Shows search results as rows with a checkbox image and tracks the picked row in the static
 * ConsumerSearchFragment.selectedPosition, which is shared by all instances. Binding draws
 * check_square only on the row whose position equals that field. A tap calls selectResult, which
 * stores the position, overwrites the fragment's model with the result's consumer fields and then
 * redraws every row. Because the pick lives in a static field, a new adapter resets it and so
 * clears any earlier mark.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;

import app.vcr.ConsumerSearchFragment;

import java.util.ArrayList;

/**
 * Consumers found by a mobile number or name search. Tapping a row marks it and copies that
 * consumer into the search fragment's regVcrModel, which the dialog's submit then opens.
 */
public final class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder> {
    public Context context;
    public ArrayList<RegVCRModel> results;
    public ResultClickListener clickListener;

    public interface ResultClickListener {
    }

    public SearchResultAdapter(Context context, ArrayList<RegVCRModel> results) {
        this.context = context;
        this.results = results;
        // Nothing is picked in a new list; regVcrModel still holds the first result.
        ConsumerSearchFragment.selectedPosition = -1;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        RegVCRModel result = results.get(position);
        holder.nameText.setText(result.getConsumerName());
        holder.fatherNameText.setText(result.getCOName());
        holder.kNoText.setText("K No : " + result.getKNo());
        holder.mobileText.setText("Mobile No : " + result.getMobileNo());
        holder.addressText.setText(result.getAddress());
        // A selectedPosition of -1 matches no row, so every row shows the empty square until a
        // tap.
        holder.selectImage.setImageResource(position == ConsumerSearchFragment.selectedPosition ? R.drawable.check_square : R.drawable.square);
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Copies the consumer fields of the picked result into the regVcrModel of the search fragment
     * shown in the activity's frame layout.
     */
    public final void selectResult(int position) {
        // Stored before notifyDataSetChanged so that the rebind below draws the mark on the new
        // row.
        ConsumerSearchFragment.selectedPosition = position;
        RegVCRModel result = results.get(position);
        // Requires context to be a FragmentActivity and the fragment in R.id.frameLayout to be a
        // ConsumerSearchFragment: otherwise the casts throw ClassCastException, and if no fragment
        // is there the next line fails on null.
        ConsumerSearchFragment fragment = (ConsumerSearchFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // Writes into the fragment's existing model object instead of replacing it, so any code
        // holding that reference sees the new values.
        RegVCRModel model = fragment.regVcrModel;
        // Only the fields set below change; any other field of the model keeps the value it held
        // before this pick.
        model.setKNo(result.getKNo());
        model.setOfficeCode(result.getOfficeCode());
        model.setBinderCode(result.getBinderCode());
        model.setAccountNo(result.getAccountNo());
        model.setBinderGroup(result.getBinderGroup());
        model.setMobileNo(result.getMobileNo());
        model.setConsumerName(result.getConsumerName());
        model.setCOName(result.getCOName());
        model.setMeterNo(result.getMeterNo());
        model.setTariffCode(result.getTariffCode());
        model.setIsUrban(result.getIsUrban());
        model.setSanctionedLoad(result.getSanctionedLoad());
        model.setConnectedLoad(result.getConnectedLoad());
        model.setContractDemand(result.getContractDemand());
        model.setAddress(result.getAddress());
        model.setDistrict(result.getDistrict());
        model.setCircle(result.getCircle());
        model.setDiv(result.getDiv());
        model.setMF(result.getMF());
        model.setCTRatio(result.getCTRatio());
        model.setServiceStatus(result.getServiceStatus());
        model.setPreviousKWH(result.getPreviousKWH());
        model.setPreviousKVAH(result.getPreviousKVAH());
        model.setPreviousReadDate(result.getPreviousReadDate());
        model.setPreviousVcrNo(result.getPreviousVcrNo());
        model.setPreviousVcrDate(result.getPreviousVcrDate());
        // Refreshes every row because two rows change image: the one picked earlier loses its
        // check and the new one gains it.
        notifyDataSetChanged();
    }

    public final class ResultViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, fatherNameText, kNoText, mobileText, addressText;
        public ImageView selectImage;

        public ResultViewHolder(View itemView) {
            super(itemView);
            selectImage = itemView.findViewById(R.id.selectImage);
            nameText = itemView.findViewById(R.id.consumerName);
            fatherNameText = itemView.findViewById(R.id.fatherName);
            kNoText = itemView.findViewById(R.id.kNo);
            mobileText = itemView.findViewById(R.id.mobileNo);
            addressText = itemView.findViewById(R.id.address);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the row's current adapter position, so the pick follows the result
                    // shown at the tap.
                    selectResult(getAdapterPosition());
                }
            });
        }
    }
}
