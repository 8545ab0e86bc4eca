/*
 * Cancels a signature capture dialog and then clears the matching signature in the fragment's
 * consumer model. It also resets that signature's label to the capture prompt. The type is matched
 * ignoring case, so "occupant" behaves the same as "Occupant".
 */
package app.vcr;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alroro.jdvnlvigilance.R;

public final class CancelSignClickListener implements View.OnClickListener {
  public final Dialog dialog;
  public final SignatureFragment fragment;
  public final String signType;

  public CancelSignClickListener(SignatureFragment fragment, Dialog dialog, String signType) {
    this.fragment = fragment;
    this.dialog = dialog;
    this.signType = signType;
  }

  @Override
  public final void onClick(View view) {
    Log.v("log_tag", "Panel Canceled");
    dialog.dismiss();
    TextView signatureLabel;
    if (signType.equalsIgnoreCase("Occupant")) {
      fragment.consumerModel.setOccupantSign("");
      signatureLabel = fragment.occupantTextView;
    } else if (signType.equalsIgnoreCase("Employee")) {
      fragment.consumerModel.setEmpSign("");
      signatureLabel = fragment.employeeTextView;
    } else {
      // Any other type returns here with the dialog already dismissed, so neither the model nor
      // any label changes.
      if (!signType.equalsIgnoreCase("WitnessOne")) {
        return;
      }
      fragment.consumerModel.setWitnessOne("");
      signatureLabel = fragment.vigiOfficeTextView;
    }
    signatureLabel.setText(fragment.getString(R.string.click_to_capture_sign));
  }
}
