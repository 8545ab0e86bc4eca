package views;

import android.view.View;

/**
 * View lookup used by the hand-written view bindings.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /**
     * Returns the view with the given id inside view, or null when the layout has none.
     */
    public static <T extends View> T findChildViewById(View view, int id) {
        return view.findViewById(id);
    }
}
