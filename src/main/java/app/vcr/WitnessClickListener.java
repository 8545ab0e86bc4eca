/*
 * Opens the signature dialog of a SignatureFragment for the party chosen by the action code. Code
 * 0 asks for the occupant's signature, and any other code asks for the first witness's.
 */
package app.vcr;

import android.view.View;

public final class WitnessClickListener implements View.OnClickListener {
    public final int action;
    public final SignatureFragment fragment;

    public WitnessClickListener(SignatureFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                fragment.showSignatureDialog("Occupant");
                return;
            }
            default: {
                fragment.showSignatureDialog("WitnessOne");
            }
        }
    }
}
