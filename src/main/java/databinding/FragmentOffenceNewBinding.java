/*
 * Holds the offence form's views as final fields, each handed in by whoever finds them in the
 * inflated layout. The class only stores what it is given and checks nothing for null, so a
 * missing view shows up later as a null field.
 */
package databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Views of layout fragment_offence_new, looked up once by OffenceFragment.
 */
public final class FragmentOffenceNewBinding {
    public final LinearLayout rootView;
    public final EditText assDays;
    public final LinearLayout assLayout;
    public final EditText assLoad;
    public final RadioGroup offRdGrp;
    public final TextView offenceType;
    public final EditText ownLoad;
    public final TextView submit;
    public final Spinner theftSpinner;
    public final TextView txtownLoad;
    public final RadioButton yesRd;

    /**
     * After rootView, the parameters come in the fields' character order, where offRdGrp sorts
     * before offenceType. Swapping two of the same type, such as assDays and assLoad, still
     * compiles but binds the wrong views.
     */
    public FragmentOffenceNewBinding(LinearLayout rootView, EditText assDays, LinearLayout assLayout, EditText assLoad,
                                     RadioGroup offRdGrp, TextView offenceType, EditText ownLoad, TextView submit,
                                     Spinner theftSpinner, TextView txtownLoad, RadioButton yesRd) {
        this.rootView = rootView;
        this.assDays = assDays;
        this.assLayout = assLayout;
        this.assLoad = assLoad;
        this.offRdGrp = offRdGrp;
        this.offenceType = offenceType;
        this.ownLoad = ownLoad;
        this.submit = submit;
        this.theftSpinner = theftSpinner;
        this.txtownLoad = txtownLoad;
        this.yesRd = yesRd;
    }
}
