/*
 * Sets up the particular-of-offense step of VCR registration. It inflates the layout, keeps
 * references to the offense and theft spinners and the assessed load and days fields, starts an
 * empty theft model list, and sets the host's header text. The host activity must be a
 * RegisterVCRActivity, because it is cast to that type. No adapters or listeners are attached
 * here.
 */
package app.vcr;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.alroro.jdvnlvigilance.R;
import com.alroro.jdvnlvigilance.mActivity.RegisterVCRActivity;
import com.alroro.jdvnlvigilance.mModel.TheftModel;

import java.util.ArrayList;

public class OffenseFragment extends Fragment {
    public static final int INITIAL_POSITION = 0;
    public ArrayList<TheftModel> theftModels;
    public EditText assessedLoadEdt;
    public EditText assessedDaysEdt;
    public Spinner offenseSpinner;
    public Spinner theftSpinner;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_offense, viewGroup, false);
        offenseSpinner = view.findViewById(R.id.offSpinner);
        theftSpinner = view.findViewById(R.id.theftSpinner);
        EditText theftEdt = view.findViewById(R.id.theftEdt);
        assessedLoadEdt = view.findViewById(R.id.assLoad);
        assessedDaysEdt = view.findViewById(R.id.assDays);
        theftModels = new ArrayList<>();
        ((RegisterVCRActivity) getActivity()).setHeaderText(getString(R.string.particular_offense));
        return view;
    }
}
