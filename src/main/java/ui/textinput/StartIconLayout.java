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

import androidx.appcompat.widget.c1_2;
import androidx.appcompat.widget.e0_2;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alroro.jdvnlvigilance.R;

import resutil.ResourceUtil;
import viewsupport.MarginSupport;
import viewsupport.ViewSupport;
import viewutil.ViewUtil;

@SuppressLint("ViewConstructor")
public final class StartIconLayout extends LinearLayout {
    public final e0_2 prefixTextView;
    public CharSequence prefixText;
    public final CheckableImageButton startIconView;
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    public View.OnLongClickListener startIconOnLongClickListener;
    public boolean prefixHidden;

    public StartIconLayout(TextInputLayout textInputLayout, c1_2 typedArray) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        setVisibility(View.GONE);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new FrameLayout.LayoutParams(-2, -1, Gravity.START));
        CheckableImageButton startIcon = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon, this, false);
        startIconView = startIcon;
        e0_2 prefixView = new e0_2(getContext(), null);
        prefixTextView = prefixView;
        if (ResourceUtil.isLargeFontScale(getContext())) {
            MarginSupport.setMarginEnd((ViewGroup.MarginLayoutParams) startIcon.getLayoutParams(), 0);
        }
        setStartIconOnClickListener(null);
        setStartIconOnLongClickListener(null);
        if (typedArray.o(62)) {
            startIconTintList = ResourceUtil.getColorStateList(getContext(), typedArray, 62);
        }
        if (typedArray.o(63)) {
            startIconTintMode = ViewUtil.parseTintMode(typedArray.j(63, -1), null);
        }
        if (typedArray.o(61)) {
            setStartIconDrawable(typedArray.g(61));
            if (typedArray.o(60)) {
                setStartIconContentDescription(typedArray.n(60));
            }
            startIcon.setCheckable(typedArray.a(59, true));
        }
        prefixView.setVisibility(GONE);
        prefixView.setId(R.id.textinput_prefix_text);
        prefixView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        ViewSupport.AccessibilitySupport.setAccessibilityLiveRegion(prefixView, 1);
        prefixView.setTextAppearance(typedArray.l(55, 0));
        if (typedArray.o(56)) {
            prefixView.setTextColor(typedArray.c(56));
        }
        CharSequence text = typedArray.n(54);
        prefixText = TextUtils.isEmpty(text) ? null : text;
        prefixView.setText(text);
        updateVisibility();
        addView(startIcon);
        addView(prefixView);
    }

    public final TextInputLayout textInputLayout;

    public final void setStartIconContentDescription(CharSequence contentDescription) {
        if (startIconView.getContentDescription() != contentDescription) {
            startIconView.setContentDescription(contentDescription);
        }
    }

    public final void setStartIconDrawable(Drawable drawable) {
        startIconView.setImageDrawable(drawable);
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
        if (startIconView.getVisibility() == 0 != visible) {
            startIconView.setVisibility(!visible ? 8 : 0);
            updatePrefixPadding();
            updateVisibility();
        }
    }

    public final void updatePrefixPadding() {
        TextView editText = textInputLayout.g;
        if (editText == null) {
            return;
        }
        boolean iconHidden = true;
        if (startIconView.getVisibility() == 0) {
            iconHidden = false;
        }
        e0_2 prefixView = prefixTextView;
        int paddingStart = 0;
        if (iconHidden) {
            paddingStart = ViewSupport.PaddingSupport.getPaddingStart(editText);
        }
        int paddingTop = editText.getCompoundPaddingTop();
        int paddingEnd = getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding);
        int paddingBottom = editText.getCompoundPaddingBottom();
        ViewSupport.PaddingSupport.setPaddingRelative(prefixView, paddingStart, paddingTop, paddingEnd, paddingBottom);
    }

    public final void setStartIconOnClickListener(View.OnClickListener onClickListener) {
        CheckableImageButton checkableImageButton = startIconView;
        View.OnLongClickListener onLongClickListener = startIconOnLongClickListener;
        checkableImageButton.setOnClickListener(onClickListener);
        IconHelper.updateIconClickable(checkableImageButton, onLongClickListener);
    }

    public final void setStartIconOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        startIconOnLongClickListener = onLongClickListener;
        CheckableImageButton checkableImageButton = startIconView;
        checkableImageButton.setOnLongClickListener(onLongClickListener);
        IconHelper.updateIconClickable(checkableImageButton, onLongClickListener);
    }

    public final void updateVisibility() {
        int prefixVisibility = 8;
        if (prefixText != null && !prefixHidden) {
            prefixVisibility = 0;
        }
        // The layout is hidden only when both the icon and the prefix are hidden
        int bothHidden = 0;
        if (startIconView.getVisibility() != 0 && prefixVisibility != 0) {
            bothHidden = 1;
        }
        setVisibility(bothHidden != 0 ? 8 : 0);
        prefixTextView.setVisibility(prefixVisibility);
        textInputLayout.v();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        updatePrefixPadding();
    }
}
