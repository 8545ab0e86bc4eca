/*
 * Builds a StartIconLayout under Robolectric around a TextInputLayout holding an EditText. It
 * feeds the layout a TintTypedArray made from an attribute set and a 64-slot index array, then
 * checks the layout's visibility, prefix text and start icon.
 */
package ui.textinput;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.TintTypedArray;

import com.alroro.jdvnlvigilance.R;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartIconLayoutTest {
    static StartIconLayout layout(Robolectric.AttributeSetBuilder attributes) {
        // TextInputLayout needs a MaterialComponents theme, so the application context is wrapped
        // in one.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_MaterialComponents_Light);
        TextInputLayout field = new TextInputLayout(context);
        field.addView(new EditText(context));
        // Only the prefix text slot (54), the content description slot (60) and the drawable slot
        // (61) get real attribute ids; every other slot stays 0.
        int[] indices = new int[64]; // laid out as StartIconLayout reads them
        indices[54] = R.attr.prefixText;
        indices[60] = R.attr.startIconContentDescription;
        indices[61] = R.attr.startIconDrawable;
        return new StartIconLayout(field, TintTypedArray.obtainStyledAttributes(context, attributes.build(), indices));
    }

    @Test
    public void showsItsPrefixTextAndStartIcon() {
        StartIconLayout layout = layout(Robolectric.buildAttributeSet().addAttribute(R.attr.prefixText, "Rs")
                .addAttribute(R.attr.startIconDrawable, "@android:drawable/ic_menu_search")
                .addAttribute(R.attr.startIconContentDescription, "Search"));
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals("Rs", layout.prefixTextView.getText().toString());
        assertEquals(View.VISIBLE, layout.startIconView.getVisibility());
        assertNotNull(layout.startIconView.getDrawable());
        assertEquals("Search", layout.startIconView.getContentDescription().toString());
    }

    /**
     * With none of the three attributes set, both the whole layout and its icon view are expected
     * to be GONE.
     */
    @Test
    public void hidesItselfWithNeitherPrefixNorIcon() {
        StartIconLayout layout = layout(Robolectric.buildAttributeSet());
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(View.GONE, layout.startIconView.getVisibility());
    }
}
