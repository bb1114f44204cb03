/*
 * Inflates a header with a title and a "more" button. When the header is created from XML, it sets
 * both up from the headerTitle and moreButtonVisible attributes.
 */
package com.renvodex.filbalad.cinemas.ui.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;

public class HomeHeader extends RelativeLayout {

    private TextView mTitleText;
    private ImageView mMoreButton;

    public HomeHeader(Context context) {
        super(context);
        init();
    }

    public HomeHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);

    }

    public HomeHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init() {
        inflate(getContext(), R.layout.item_home_header, this);
        mTitleText = findViewById(R.id.title_text);
        mMoreButton = findViewById(R.id.more_button);
    }

    /**
     * Inflates first so the setters below find their views. Any throwable while reading attributes
     * is logged, and the header keeps its inflated defaults.
     */
    private void init(AttributeSet attrs) {
        init();
        try {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HomeHeader);

            String title = attributes.getString(R.styleable.HomeHeader_headerTitle);
            setTitle(title);

            // Defaults to true, so the button is hidden only when the attribute is explicitly
            // false.
            boolean moreButtonVisibility = attributes.getBoolean(R.styleable.HomeHeader_moreButtonVisible, true);
            if (!moreButtonVisibility) setMoreButtonVisibility(false);

            attributes.recycle();
        } catch (Throwable ex) {
            Logger.Log_E(ex);
        }
    }

    public void setTitle(String title) {
        if (mTitleText != null)
            mTitleText.setText(title);
    }

    public void setMoreButtonVisibility(boolean isVisible) {
        if (mMoreButton != null)
            mMoreButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }
}
