/*
 * Saves the signature drawn in the dialog when Save is pressed. It makes a new image file path,
 * lets SignatureView save the panel into it, and keeps the returned value as the owner's
 * pendingSignature. If witnessIndex names an existing witness, the signature is also attached to
 * that witness. On IOException the dialog stays open and the exception message is shown as a
 * toast.
 */
package app.vcr;

import android.util.Log;
import android.view.View;

import com.alroro.jdvnlvigilance.mModel.WitnessModel;
import com.alroro.jdvnlvigilance.mUtils.DialogUtil;
import com.alroro.jdvnlvigilance.mUtils.ImageUtil;
import com.alroro.jdvnlvigilance.mUtils.LogUtil;
import com.alroro.jdvnlvigilance.mUtils.SignatureView;

import java.io.IOException;

public final class SaveSignatureListener implements View.OnClickListener {
    public final TheftFragment owner;
    public final View panelView;
    public final SignatureView signatureView;
    /**
     * Position in owner.witnesses. PanelClickListener passes witnesses.size() when signing for a
     * witness not added yet.
     */
    public final int witnessIndex;

    public SaveSignatureListener(TheftFragment owner, View panelView, SignatureView signatureView, int witnessIndex) {
        this.owner = owner;
        this.panelView = panelView;
        this.signatureView = signatureView;
        this.witnessIndex = witnessIndex;
    }

    @Override
    public void onClick(View v) {
        Log.v("log_tag", "Panel Saved");
        try {
            panelView.setDrawingCacheEnabled(true);

            // A new file is created on every save, so signing again writes a new image rather than
            // overwriting the old one.
            String path = ImageUtil.createImageFile(owner.getActivity()).toString();
            LogUtil.logText(owner.getActivity(), path + " -- StoredPath");
            // The pending signature is set even for an existing witness, and TheftFormClickListener
            // uses it when adding a new witness.
            owner.pendingSignature = signatureView.save(panelView, path);

            // an index past the list means the signature is for a witness not added yet
            if (witnessIndex < owner.witnesses.size()) {
                WitnessModel witnessModel = owner.witnesses.get(witnessIndex);
                witnessModel.setWitnessSignature(owner.pendingSignature);
            }

            // Reached only after the save succeeded; a failed save leaves the pad open to retry.
            owner.signatureDialog.dismiss();

        } catch (IOException e) {
            e.printStackTrace();
            DialogUtil.showToast(e.getMessage(), owner.getActivity());
        }
    }
}
