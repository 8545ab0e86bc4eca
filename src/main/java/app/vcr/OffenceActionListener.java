/*
 * Handles taps on the evidence screen's controls, and the int passed at construction picks the
 * action. 0 marks an offence and shows its sections, 1 marks meter change as advised, 2 opens the
 * video source picker, and any other value records that the customer did not oppose. Each branch
 * writes straight into the fragment's views and vcrModel, so the fragment must have bound them
 * before a click arrives.
 */
package app.vcr;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class OffenceActionListener implements View.OnClickListener {
    public final int action;
    public final EvidenceFragment fragment;

    public OffenceActionListener(EvidenceFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CharSequence[] items;
        // Only the exact values 0, 1 and 2 get their own branch; any other action value, negative
        // ones included, falls through to the no-opposition case.
        switch (action) {
            case 0:
                // Offence Button Clicked
                fragment.setToggleStyle(fragment.yesOffenceView, fragment.noOffenceView);
                fragment.mobLayout.setVisibility(View.VISIBLE);
                fragment.yesLayout.setVisibility(View.VISIBLE);
                fragment.noLayout.setVisibility(View.GONE);
                fragment.vcrModel.setOffenceMade(true);
                break;
            case 1:
                // Meter Force change Button Clicked
                fragment.setToggleStyle(fragment.yesMcView, fragment.noMcView);
                fragment.vcrModel.setMeterChangeAdvised(true);
                break;
            case 2:
                // Video Clicked
                // These labels are compared as text in VideoSourceListener, so they must match it
                // exactly.
                items = new CharSequence[]{"Capture Video", "Choose from Library", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle("Add Video!");

                // The same array goes to the dialog and to the listener, so the index the dialog
                // reports picks out the label that was shown.
                builder.setItems(items, new VideoSourceListener(fragment, items));
                builder.show();
                break;
            default:
                // No MOB Button Clicked
                fragment.setToggleStyle(fragment.noOppView, fragment.yesOppView);
                fragment.vcrModel.setOpposedByCustomer(false);
                fragment.mobactionLayout.setVisibility(View.GONE);
                break;
        }
    }
}
