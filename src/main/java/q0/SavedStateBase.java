package q0;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

/**
 * A view's saved state that first reads its parent's saved state from the parcel.
 */
public abstract class SavedStateBase extends AbsSavedState {
    public final Parcelable superState;

    public SavedStateBase(Parcel source, ClassLoader loader) {
        super(source, loader);
        this.superState = getSuperState();
    }
}
