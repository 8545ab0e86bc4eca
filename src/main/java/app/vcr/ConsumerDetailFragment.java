/*
 * Shows the stored details of an existing consumer, read-only, before the registration continues.
 * The caller must assign `model` before the view is created, because onCreateView reads it
 * straight away. onCreateView inflates the layout, finds the TextViews and the locality EditText,
 * copies each model string into its view, and hands the submit click to ActionClickListener. The
 * views stay in public fields, where code holding this fragment can reach them.
 */
package app.vcr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mModel.RegVCRModel;

import app.callbacks.ActionClickListener;

public class ConsumerDetailFragment extends Fragment {
    /**
     * Must be non-null when onCreateView runs; otherwise the first getter call throws
     * NullPointerException.
     */
    public RegVCRModel model;
    public TextView prevVcrNoView, prevVcrDateView, nameView, fNameView, addressView, mobileNoView, conLoadView, conDemandView, prevDateView, preKwhView, preKvahView, serviceStatusView, circleView, divisionView, subDivisionView, groupView, binderNoView, accountNoView, kNoView, tariffCodeView, sancLoadView, mfView, ctRatioView;
    public EditText localityEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);

        ((RegisterVCRActivity) getActivity()).setHeaderText("Existing Consumer Details");

        prevVcrNoView = view.findViewById(R.id.prevVcrNo);
        prevVcrDateView = view.findViewById(R.id.prevVcrDate);
        localityEdit = view.findViewById(R.id.edt_locality);
        circleView = view.findViewById(R.id.circle);
        divisionView = view.findViewById(R.id.division);
        subDivisionView = view.findViewById(R.id.subDivision);
        groupView = view.findViewById(R.id.group);
        binderNoView = view.findViewById(R.id.binderNo);
        accountNoView = view.findViewById(R.id.accountNo);
        kNoView = view.findViewById(R.id.kNo);
        nameView = view.findViewById(R.id.name);
        fNameView = view.findViewById(R.id.fName);
        addressView = view.findViewById(R.id.address);
        mobileNoView = view.findViewById(R.id.mobileNo);
        tariffCodeView = view.findViewById(R.id.tariffCode);
        sancLoadView = view.findViewById(R.id.sancLoad);
        conLoadView = view.findViewById(R.id.conLoad);
        conDemandView = view.findViewById(R.id.conDemand);
        mfView = view.findViewById(R.id.mf);
        ctRatioView = view.findViewById(R.id.ctRatio);
        preKwhView = view.findViewById(R.id.preKwh);
        preKvahView = view.findViewById(R.id.preKvah);
        prevDateView = view.findViewById(R.id.prevDate);
        serviceStatusView = view.findViewById(R.id.servicestatus);

        // Each getter's string is shown as is, with no formatting or unit added; a null value
        // shows as empty text.
        circleView.setText(model.getCircle());
        divisionView.setText(model.getDiv());
        subDivisionView.setText(model.getSubDivisionName());
        groupView.setText(model.getBinderGroup());
        binderNoView.setText(model.getBinderCode());
        accountNoView.setText(model.getAccountNo());
        kNoView.setText(model.getKNo());
        nameView.setText(model.getConsumerName());
        fNameView.setText(model.getCOName());
        addressView.setText(model.getAddress());
        mobileNoView.setText(model.getMobileNo());
        tariffCodeView.setText(model.getTariffCode());
        sancLoadView.setText(model.getSanctionedLoad());
        conLoadView.setText(model.getConnectedLoad());
        conDemandView.setText(model.getContractDemand());
        mfView.setText(model.getMF());
        ctRatioView.setText(model.getCTRatio());
        preKwhView.setText(model.getPreviousKWH());
        preKvahView.setText(model.getPreviousKVAH());
        prevDateView.setText(model.getPreviousReadDate());
        serviceStatusView.setText(model.getServiceStatus());

        // The previous VCR number and date are written only when non-empty, so "" leaves the
        // layout's default text in place. The equals call also requires these getters to return
        // non-null.
        if (!model.getPreviousVcrNo().equals("")) {
            prevVcrNoView.setText(model.getPreviousVcrNo());
        }
        if (!model.getPreviousVcrDate().equals("")) {
            prevVcrDateView.setText(model.getPreviousVcrDate());
        }

        // Action code 12 selects what ActionClickListener does on submit; it receives this
        // fragment, so it can read the fields above.
        view.findViewById(R.id.submit).setOnClickListener(new ActionClickListener(this, 12));

        return view;
    }
}
