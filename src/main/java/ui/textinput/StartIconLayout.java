/*
 * Builds the leading part of a Material text field: a horizontal strip with an optional start icon
 * button and an optional prefix text, placed at the start of the TextInputLayout's frame. The
 * constructor reads the icon tint, drawable, content description, checkable flag and the prefix
 * text and appearance from the styled attributes by index. The icon shows only while it has a
 * drawable, and the prefix only when it has text and is not hidden. The strip hides when neither
 * shows, and each visibility change asks the text field to lay out again. The prefix's padding
 * follows the edit text's and is refreshed on every measure.
 */
package ui.textinput;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.textfield.TextInputLayout;
import com.alroro.jdvnlvigilance.R;

@SuppressLint("ViewConstructor")
public final class StartIconLayout extends LinearLayout {
    public final AppCompatTextView prefixTextView;
    public CharSequence prefixText;
    public final CheckableImageButton startIconView;
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    public View.OnLongClickListener startIconOnLongClickListener;
    /**
     * When true, updateVisibility keeps the prefix gone even if it has text.
     */
    public boolean prefixHidden;

    public StartIconLayout(TextInputLayout textInputLayout, TintTypedArray typedArray) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        setVisibility(View.GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        // FrameLayout params with start gravity and full height put the strip at the leading edge
        // of the text field's frame.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        CheckableImageButton startIcon = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon, this, false);
        startIconView = startIcon;
        // Material 1.2.1 inflates the icon visible; it shows only once it has a drawable.
        startIcon.setVisibility(GONE);
        AppCompatTextView prefixView = new AppCompatTextView(getContext(), null);
        prefixTextView = prefixView;
        // At a font scale of 1.3 or more, the icon's end margin is set to 0, so the prefix follows
        // the icon directly.
        if (getContext().getResources().getConfiguration().fontScale >= 1.3f) {
            MarginLayoutParamsCompat.setMarginEnd((ViewGroup.MarginLayoutParams) startIcon.getLayoutParams(), 0);
        }
        setStartIconOnClickListener(null);
        setStartIconOnLongClickListener(null);
        // Tint list and mode are read before the drawable, because setStartIconDrawable applies
        // them as soon as a non-null drawable is set.
        if (typedArray.hasValue(62)) {
            startIconTintList = MaterialResources.getColorStateList(getContext(), typedArray, 62);
        }
        if (typedArray.hasValue(63)) {
            startIconTintMode = ViewUtils.parseTintMode(typedArray.getInt(63, -1), null);
        }
        // Content description and checkable flag are applied only when a drawable attribute is
        // present, and the checkable flag defaults to true.
        if (typedArray.hasValue(61)) {
            setStartIconDrawable(typedArray.getDrawable(61));
            if (typedArray.hasValue(60)) {
                setStartIconContentDescription(typedArray.getText(60));
            }
            startIcon.setCheckable(typedArray.getBoolean(59, true));
        }
        prefixView.setVisibility(GONE);
        prefixView.setId(R.id.textinput_prefix_text);
        prefixView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewCompat.setAccessibilityLiveRegion(prefixView, ViewCompat.ACCESSIBILITY_LIVE_REGION_POLITE);
        prefixView.setTextAppearance(typedArray.getResourceId(55, 0));
        if (typedArray.hasValue(56)) {
            prefixView.setTextColor(typedArray.getColorStateList(56));
        }
        CharSequence text = typedArray.getText(54);
        // Empty text is stored as null, which updateVisibility treats as no prefix, while the view
        // itself still receives the raw text.
        prefixText = TextUtils.isEmpty(text) ? null : text;
        prefixView.setText(text);
        // Runs before the children are added, so the strip's visibility is settled from the start.
        updateVisibility();
        addView(startIcon);
        addView(prefixView);
    }

    /**
     * The owning text field supplies the edit text whose padding the prefix follows, and it is
     * asked to lay out again after visibility changes.
     */
    public final TextInputLayout textInputLayout;

    public final void setStartIconContentDescription(CharSequence contentDescription) {
        // The check is by reference, so equal text held in a different object is still applied.
        if (startIconView.getContentDescription() != contentDescription) {
            startIconView.setContentDescription(contentDescription);
        }
    }

    public final void setStartIconDrawable(Drawable drawable) {
        startIconView.setImageDrawable(drawable);
        // With a drawable, the tint is applied before the icon is shown and refreshed after. With
        // null, the icon is hidden and its listeners and description are cleared.
        if (drawable != null) {
            IconHelper.applyIconTint(textInputLayout, startIconView, startIconTintList, startIconTintMode);
            setStartIconVisible(true);
            IconHelper.refreshIconTint(textInputLayout, startIconView, startIconTintList);
            return;
        }
        setStartIconVisible(false);
        setStartIconOnClickListener(null);
        setStartIconOnLongClickListener(null);
        setStartIconContentDescription(null);
    }

    public final void setStartIconVisible(boolean visible) {
        // Acts only on a real change: asking for visible while already visible does nothing, so
        // padding and visibility are not recomputed.
        if (startIconView.getVisibility() == VISIBLE != visible) {
            startIconView.setVisibility(!visible ? GONE : VISIBLE);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    public final void updatePrefixPadding() {
        TextView editText = textInputLayout.getEditText();
        // Without an edit text there is nothing to align with, so the prefix padding is left
        // unchanged.
        if (editText == null) {
            return;
        }
        boolean iconHidden = true;
        if (startIconView.getVisibility() == VISIBLE) {
            iconHidden = false;
        }
        // The prefix takes the edit text's start padding only when no icon precedes it, and starts
        // at 0 after a visible icon. Top and bottom copy the edit text's compound padding, so the
        // prefix is padded like the input text.
        int paddingStart = 0;
        if (iconHidden) {
            paddingStart = ViewCompat.getPaddingStart(editText);
        }
        int paddingTop = editText.getCompoundPaddingTop();
        int paddingEnd = getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding);
        int paddingBottom = editText.getCompoundPaddingBottom();
        ViewCompat.setPaddingRelative(prefixTextView, paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    public final void setStartIconOnClickListener(View.OnClickListener onClickListener) {
        startIconView.setOnClickListener(onClickListener);
        // Clickability also depends on the stored long-click listener, so the current one is
        // passed along.
        IconHelper.updateIconClickable(startIconView, startIconOnLongClickListener);
    }

    public final void setStartIconOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        // Stored so that later click-listener changes can recompute clickability with it.
        startIconOnLongClickListener = onLongClickListener;
        startIconView.setOnLongClickListener(onLongClickListener);
        IconHelper.updateIconClickable(startIconView, onLongClickListener);
    }

    public final void updateVisibility() {
        // The prefix shows only when its text is non-null and prefixHidden is false.
        int prefixVisibility = GONE;
        if (prefixText != null && !prefixHidden) {
            prefixVisibility = VISIBLE;
        }
        // The layout is hidden only when both the icon and the prefix are hidden
        boolean bothHidden = false;
        if (startIconView.getVisibility() != VISIBLE && prefixVisibility != VISIBLE) {
            bothHidden = true;
        }
        setVisibility(bothHidden ? GONE : VISIBLE);
        prefixTextView.setVisibility(prefixVisibility);
        // Re-measuring makes the TextInputLayout update its dummy drawables.
        textInputLayout.requestLayout();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs on every measure, so the prefix keeps tracking the edit text's current padding.
        updatePrefixPadding();
    }
}
