package ui.textinput;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

/** Tint and clickability of a text field's icons. */
final class IconHelper {
    private IconHelper() {
    }

    /** Tints a mutated copy of the icon's drawable when a tint or a tint mode is set. */
    static void applyIconTint(TextInputLayout textInputLayout, CheckableImageButton iconView, ColorStateList tint, PorterDuff.Mode mode) {
        Drawable icon = iconView.getDrawable();
        if (icon == null || (tint == null && mode == null)) {
            return;
        }
        icon = DrawableCompat.wrap(icon).mutate();
        if (tint != null) {
            DrawableCompat.setTintList(icon, ColorStateList.valueOf(colorFor(textInputLayout, iconView, tint)));
        }
        if (mode != null) {
            DrawableCompat.setTintMode(icon, mode);
        }
        if (iconView.getDrawable() != icon) {
            iconView.setImageDrawable(icon);
        }
    }

    /** Re-picks the tint colour for the current state of the layout and the icon. */
    static void refreshIconTint(TextInputLayout textInputLayout, CheckableImageButton iconView, ColorStateList tint) {
        Drawable icon = iconView.getDrawable();
        if (icon == null || tint == null || !tint.isStateful()) {
            return;
        }
        icon = DrawableCompat.wrap(icon).mutate();
        DrawableCompat.setTintList(icon, ColorStateList.valueOf(colorFor(textInputLayout, iconView, tint)));
        iconView.setImageDrawable(icon);
    }

    /**
     * Clickable and pressable only with a click listener, long-clickable only with a long-click
     * listener; focusable and important for accessibility if either.
     */
    static void updateIconClickable(CheckableImageButton iconView, View.OnLongClickListener onLongClickListener) {
        boolean hasOnClick = iconView.hasOnClickListeners();
        boolean hasOnLongClick = onLongClickListener != null;
        boolean clickable = hasOnClick || hasOnLongClick;
        iconView.setFocusable(clickable);
        iconView.setClickable(hasOnClick);
        iconView.setPressable(hasOnClick);
        iconView.setLongClickable(hasOnLongClick);
        ViewCompat.setImportantForAccessibility(iconView,
                clickable ? ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_YES : ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    private static int colorFor(TextInputLayout textInputLayout, CheckableImageButton iconView, ColorStateList tint) {
        int[] layoutState = textInputLayout.getDrawableState();
        int[] iconState = iconView.getDrawableState();
        int[] state = Arrays.copyOf(layoutState, layoutState.length + iconState.length);
        System.arraycopy(iconState, 0, state, layoutState.length, iconState.length);
        return tint.getColorForState(state, tint.getDefaultColor());
    }
}
