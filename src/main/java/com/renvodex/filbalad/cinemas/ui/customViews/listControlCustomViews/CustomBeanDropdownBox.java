/*
 * Pill-shaped dropdown label that shows a title, the currently selected value and an arrow. init
 * inflates the layout, binds the three views and marks the box checked. When XML attributes are
 * given, init(AttributeSet) then sets the title, picks the selected text, and applies the checked
 * state and arrow visibility. Title and selection are kept as strings, and every change to them
 * goes through adjustTextViews, which formats the two text views and shows or hides them. The
 * checked flag is stored so that setEnabled(true) can restore the matching colours.
 */
package com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

/**
 * Custom bordered view that has a boolean to appear if it is checked (Black background and orange text) or not(Grey background and grey text)
 * This view is used in sorting and filtering spinners
 */

public class CustomBeanDropdownBox extends LinearLayout {
    private TextView mTitleTextView;
    private TextView mSelectedTextView;
    private ImageView mArrowImageView;
    /**
     * These hold the raw strings that adjustTextViews reads to rebuild the displayed text.
     */
    private String mTitleText;
    private String mSelectedText;
    /**
     * This is the last value passed to setChecked, and it is reapplied when the box is re-enabled.
     */
    private boolean isChecked;

    /**
     * A box built in code starts checked. Its texts stay as the layout defines them until setTitle
     * or setSelectedTitle is called.
     */
    public CustomBeanDropdownBox(Context context) {
        super(context);
        init();
    }

    public CustomBeanDropdownBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomBeanDropdownBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The views must be bound before setChecked, which uses all three views without null checks.
     */
    private void init() {
        inflate(getContext(), R.layout.item_sorting_dropdown_box, this);
        mTitleTextView = findViewById(R.id.custom_bean_title);
        mSelectedTextView = findViewById(R.id.custom_bean_selected_title);
        mArrowImageView = findViewById(R.id.custom_bean_arrow);
        setChecked(true);
    }

    private void init(AttributeSet attrs) {
        init();
        // A failure while reading attributes is caught and logged, and the box keeps whatever
        // state the earlier steps left.
        try {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomBeanDropdownBox);

            String title = a.getString(R.styleable.CustomBeanDropdownBox_beanTitle);
            // This must run before the switch below, which reads mTitleText, because switching on
            // a null String throws.
            setTitle(TextUtils.isEmpty(title) ? "" : title);

            String selectedText;
            // The title as set just above: "" for a box without one, which takes the XML
            // selected text.
            switch (mTitleText) {
                // For either sorting title, the box shows the name of the current cinema sorting
                // from UIGlobals and ignores the XML selected text.
                case "Sorted By":
                case "\u062a\u0635\u0646\u064a\u0641":
                    selectedText = UIGlobals.getInstance().getCinemaSorting().getName();
                    break;
                case "\u0646\u0637\u0627\u0642 \u0627\u0644\u0633\u0639\u0631":
                case "Price Range":
                    // A filter whose string form equals "0.0" counts as unset and falls back to
                    // the XML text. Any other value is converted by convertPriceDecimalToString
                    // and then has its numerals replaced.
                    if (!String.valueOf(UIGlobals.getInstance().getPriceRangeFilter()).equals(String.valueOf(0.0))) { //if price range value changed, change accordingly
                        selectedText = UIUtilities.replaceEnglishNumerals(UIUtilities.convertPriceDecimalToString(UIGlobals.getInstance().getPriceRangeFilter()));
                    } else {
                        selectedText = a.getString(R.styleable.CustomBeanDropdownBox_selectedText);
                    }
                    break;
                default:
                    selectedText = a.getString(R.styleable.CustomBeanDropdownBox_selectedText);
                    break;
            }

            // A missing selected text becomes "", which adjustTextViews treats as empty.
            setSelectedTitle(!TextUtils.isEmpty(selectedText) ? selectedText : "");

            // An XML box defaults to unchecked, which overrides the checked state set in init.
            setChecked(a.getBoolean(R.styleable.CustomBeanDropdownBox_beanChecked, false));

            // The arrow stays visible unless showArrow is explicitly false.
            boolean showArrow = a.getBoolean(R.styleable.CustomBeanDropdownBox_showArrow, true);

            if (!showArrow) {
                findViewById(R.id.custom_bean_arrow).setVisibility(GONE);
            }

            a.recycle();
        } catch (Throwable throwable) {
            Logger.Log_E(throwable);
        }
    }

    public void setSelectedTitle(String text) {
        mSelectedText = text;
        adjustTextViews();
    }

    public void setTitle(String title) {
        mTitleText = title;
        adjustTextViews();
    }

    /**
     * Does nothing until the views are bound. The colon goes on the side that matches the locale,
     * so "Price Range" is shown as " Price Range: " in English and with a leading colon in "ar".
     * When only the title is set, the title view is hidden and the plain title is moved into the
     * selected view, so no colon appears. When both are empty, both views are hidden.
     */
    private void adjustTextViews() {
        if (mSelectedTextView != null && mTitleTextView != null) {
            boolean isTitleEmpty = TextUtils.isEmpty(mTitleText);
            boolean isSelectedTitleEmpty = TextUtils.isEmpty(mSelectedText);

            if (UIGlobals.getInstance().getLocale().equals("ar")) {
                mTitleTextView.setText(String.format(" :%s ", mTitleText));
            } else {
                mTitleTextView.setText(String.format(" %s: ", mTitleText));
            }
            mSelectedTextView.setText(mSelectedText);
            mTitleTextView.setVisibility(isTitleEmpty ? GONE : VISIBLE);
            mSelectedTextView.setVisibility(isSelectedTitleEmpty ? GONE : VISIBLE);
            if (isSelectedTitleEmpty && !isTitleEmpty) {
                mTitleTextView.setVisibility(GONE);
                mSelectedTextView.setVisibility(VISIBLE);
                mSelectedTextView.setText(mTitleText);
            }
        }
    }

    /**
     * The flag is stored first so that setEnabled(true) can restore this look later. There are no
     * null checks, so this method must only run after init has bound the views.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
        if (isChecked) {
            setBackgroundResource(R.drawable.circular_shape_black);
            mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            mSelectedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            mArrowImageView.setImageResource(R.drawable.ic_arrow_drop_down_orange_24);
        } else {
            setBackgroundResource(R.drawable.circular_shape_light_grey);
            mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_disabled));
            mSelectedTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_disabled));
            mArrowImageView.setImageResource(R.drawable.ic_arrow_drop_down_disabled_grey_24);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // All three views are made visible, and then adjustTextViews hides whichever text is
        // empty. setChecked then restores the colours for the remembered state.
        if (enabled) {
            mTitleTextView.setVisibility(VISIBLE);
            mSelectedTextView.setVisibility(VISIBLE);
            mArrowImageView.setVisibility(VISIBLE);
            adjustTextViews();
            setChecked(isChecked);
        } else {
            // The grey background leaves isChecked untouched, so re-enabling brings back the
            // earlier look.
            setBackgroundResource(R.drawable.circular_shape_light_grey);
            // The texts are brought up to date first and then hidden, so a disabled box shows
            // none.
            adjustTextViews();
            mTitleTextView.setVisibility(INVISIBLE);
            mSelectedTextView.setVisibility(INVISIBLE);
            mArrowImageView.setVisibility(INVISIBLE);
        }
        super.setEnabled(enabled);
    }
}
