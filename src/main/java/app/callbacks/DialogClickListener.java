/*
 * Shared dialog button listeners, one static instance per behaviour, each picking its action from
 * the code given to the constructor.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.alroro.jdvnlvigilance.mUtils.DialogUtil;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Codes 0 and 1 both just dismiss the dialog. Code 2 hands off to DialogUtil.dismissDialog,
     * and any other value, such as 3, goes to DialogUtil.dismissLogoutCancel.
     */
    public static final DialogClickListener dismissHomeAction = new DialogClickListener(0),
            dismissAction = new DialogClickListener(1),
            dismissDialogAction = new DialogClickListener(2),
            logoutCancelAction = new DialogClickListener(3);

    // Selects which click behaviour this shared instance performs
    public final int action;

    public DialogClickListener(int action){
        this.action=action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action){
            case 0:
                dialog.dismiss();
                break;
            case 1:dialog.dismiss();
            break;
            case 2:DialogUtil.dismissDialog(dialog,which);
            break;
            // A default branch rather than case 3, so any unlisted code also takes the
            // logout-cancel path.
            default:DialogUtil.dismissLogoutCancel(dialog,which);
        }
    }
}
