/*
 * Clears a signature pad when clicked and disables the paired button, logging the clear. Both
 * action codes run identical steps, so the code passed in does not change what a click does.
 */
package app.vcr;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.alroro.jdvnlvigilance.mUtils.SignatureView;

public final class SignatureClearListener implements View.OnClickListener {
    public final int action;
    public final SignatureView signatureView;
    public final Button actionButton;

    public SignatureClearListener(SignatureView signatureView, Button actionButton, int action) {
        this.action = action;
        this.signatureView = signatureView;
        this.actionButton = actionButton;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                Log.v("log_tag", "Panel Cleared");
                signatureView.clear();
                // The button stays disabled until other code enables it again.
                actionButton.setEnabled(false);
                return;
            }
            default: {
                Log.v("log_tag", "Panel Cleared");
                signatureView.clear();
                actionButton.setEnabled(false);
            }
        }
    }
}
