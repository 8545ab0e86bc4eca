/*
 * Handles the save action of a signature dialog. It writes the drawn panel to a new image file,
 * records the path that save returns on the SignatureFragment's consumerModel under the signer's
 * role, shows the file name in that role's label, and then closes the dialog. Roles are matched
 * ignoring case against "Occupant", "Employee" and "WitnessOne"; any other role still saves the
 * file but records and shows nothing.
 */
package app.vcr;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.ImageUtil;
import com.alroro.jdvnlvigilance.mUtils.LogUtil;
import com.alroro.jdvnlvigilance.mUtils.SignatureView;

import java.io.IOException;

public final class SignatureSaveClickListener implements View.OnClickListener {
    private final SignatureFragment fragment;
    private final LinearLayout panel;
    private final SignatureView signatureView;
    private final String signerRole;
    private final Dialog dialog;

    public SignatureSaveClickListener(SignatureFragment fragment, LinearLayout panel, SignatureView signatureView, String signerRole, Dialog dialog) {
        this.fragment = fragment;
        this.panel = panel;
        this.signatureView = signatureView;
        this.signerRole = signerRole;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Log.v("log_tag", "Panel Saved");
        try {
            panel.setDrawingCacheEnabled(true);
            // The path comes from ImageUtil.createImageFile. The model stores the path that save
            // returns, while the label is taken from this path.
            String fullPath = ImageUtil.createImageFile(fragment.getActivity()).toString();
            LogUtil.logText(fragment.getActivity(), fullPath + " -- StoredPath");
            String path = signatureView.save(panel, fullPath);
            if (signerRole.equalsIgnoreCase("Occupant")) {
                fragment.consumerModel.setOccupantSign(path);
            } else if (signerRole.equalsIgnoreCase("Employee")) {
                fragment.consumerModel.setEmpSign(path);
            } else if (signerRole.equalsIgnoreCase("WitnessOne")) {
                fragment.consumerModel.setWitnessOne(path);
            }
            // The label shows the path segment that contains ".jpg", so ".../Pictures/sign_1.jpg"
            // shows "sign_1.jpg". If no segment contains it, the label keeps its old text. The
            // WitnessOne name goes into vigiOfficeTextView.
            String[] splitPath = fullPath.split("/");
            for (String segment : splitPath) {
                if (segment.contains(".jpg")) {
                    TextView textView;
                    if (signerRole.equalsIgnoreCase("Occupant")) {
                        textView = fragment.occupantTextView;
                    } else if (signerRole.equalsIgnoreCase("Employee")) {
                        textView = fragment.employeeTextView;
                    } else if (signerRole.equalsIgnoreCase("WitnessOne")) {
                        textView = fragment.vigiOfficeTextView;
                    } else {
                        continue;
                    }
                    textView.setText(segment);
                }
            }
            // Reached only when saving succeeded. On an IOException the dialog stays open and a
            // toast shows the error.
            dialog.dismiss();
        } catch (IOException e) {
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), fragment.getActivity());
        }
    }
}
