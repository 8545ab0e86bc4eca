/*
 * Builds a saved state from a parcel written by hand, writes it to a new parcel and reads it back
 * with a class loader. The test checks that the named bundle survives the round trip.
 */
package app.savedstate;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {
    @Test
    public void namedStatesSurviveAParcel() {
        Bundle form = new Bundle();
        form.putString("meter", "M-1");
        // The creator reads the fields in the order written here: a null parcelable first, a count
        // of 1, the array of names, and then the bundles in the same order as their names.
        Parcel in = Parcel.obtain();
        in.writeParcelable(null, 0);
        in.writeInt(1);
        in.writeStringArray(new String[]{"form"});
        in.writeTypedArray(new Bundle[]{form}, 0);
        in.setDataPosition(0);
        ExtendableSavedState state = ExtendableSavedState.CREATOR.createFromParcel(in);

        Parcel out = Parcel.obtain();
        state.writeToParcel(out, 0);
        out.setDataPosition(0);
        ExtendableSavedState copy = ((Parcelable.ClassLoaderCreator<ExtendableSavedState>) ExtendableSavedState.CREATOR)
                .createFromParcel(out, getClass().getClassLoader());
        assertEquals(1, copy.states.size());
        assertEquals("M-1", copy.states.get("form").getString("meter"));
    }
}
