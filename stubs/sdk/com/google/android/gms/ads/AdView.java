// Stand-in for Google Mobile Ads' AdView: a banner that never gets an ad (see BaseAdView).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends BaseAdView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Nothing is shown, so there is no refresh to pause or resume.
    public void pause() {
    }

    public void resume() {
    }
}
