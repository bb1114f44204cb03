/*
 * Splash-screen loader built from a logo image and a red dot image in splash_loader_view. Each
 * constructor inflates and binds the two images, and playAnimations starts an animation on each.
 */
package com.renvodex.filbalad.cinemas.ui.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvodex.filbalad.cinemas.R;

/**
 * View to display Splash screen loader.
 */

public class SplashLoaderView extends RelativeLayout {

    ImageView mLoaderImage;
    ImageView mRedDotImage;

    public SplashLoaderView(Context context) {
        super(context);
        init();
    }

    public SplashLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SplashLoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.splash_loader_view, this);
        mLoaderImage = findViewById(R.id.loader_logo_image);
        mRedDotImage = findViewById(R.id.loader_red_dot_image);
    }

    /**
     * Does nothing unless both images were found in the layout. The red dot animation starts at
     * once, while the logo rotation waits 700 ms because setStartOffset replaces any offset in its
     * resource. Each call loads fresh Animation objects, so calling it again restarts both
     * animations.
     */
    public void playAnimations() {
        if (mLoaderImage != null && mRedDotImage != null) {
            final Animation loaderAnim =
                    AnimationUtils.loadAnimation(getContext(), R.anim.splash_logo_rotation_animation);
            loaderAnim.setStartOffset(700);
            final Animation redDotAnim =
                    AnimationUtils.loadAnimation(getContext(), R.anim.splash_red_dot_animation);
            mLoaderImage.startAnimation(loaderAnim);
            mRedDotImage.startAnimation(redDotAnim);
        }
    }
}
