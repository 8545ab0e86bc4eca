package app.callbacks;

import android.content.DialogInterface;

/**
 * OK button that only closes its dialog.
 */
public final class DismissDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
