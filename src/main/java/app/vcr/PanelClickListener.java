package app.vcr;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.alroro.jdvnlvigilance.R;

/**
 * Action 0 marks the occupant absent, 1 opens a witness signature pad, and any other value cancels
 * the pad.
 */
public final class PanelClickListener implements View.OnClickListener {
    public final int action;
    public final TheftFragment owner;

    public PanelClickListener(TheftFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0 : {
                owner.noLabel.setTextColor(Color.WHITE);
                owner.noLabel.setBackgroundResource(R.drawable.orange_bg);
                owner.yesLabel.setTextColor(Color.parseColor("#019be3"));
                owner.yesLabel.setBackgroundResource(R.drawable.trans_bg);

                // With this flag false, TheftFormClickListener skips the name and relation checks
                // on submit.
                owner.regVcrModel.setISOccupantPresent(false);

                owner.nameInput.setEnabled(false);
                owner.relationInput.setEnabled(false);

                owner.nameInput.setBackgroundResource(R.drawable.disable_bg);
                owner.relationInput.setBackgroundResource(R.drawable.disable_bg);
                break;
            }
            case 1 : {
                // sign for the witness about to be added, the slot past the list
                owner.showSignatureDialog(owner.witnesses.size());
                break;
            }
            default :
                Log.v("log_tag", "Panel Canceled");
                this.owner.signatureDialog.dismiss();
                // Dropping the pending signature means TheftFormClickListener will not add a
                // witness until a new signature is saved.
                owner.pendingSignature = "";
        }
    }
}
