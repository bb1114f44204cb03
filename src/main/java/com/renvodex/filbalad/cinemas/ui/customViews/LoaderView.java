/*
 * Shows a loader image that spins with the self_rotation animation from the moment the view is
 * built. A listener resets and restarts the same Animation object whenever it ends or repeats, so
 * the spin keeps going whatever the animation resource sets for repeats. reset installs a listener
 * that works the same way and starts the animation on the image again.
 */
package com.renvodex.filbalad.cinemas.ui.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvodex.filbalad.cinemas.R;

public class LoaderView extends RelativeLayout {

    ImageView mLoaderImage;
    /**
     * A single Animation instance shared by the image and both listeners; reset() and start() act
     * on it in place.
     */
    Animation mRotatingLoaderAnimation;

    public LoaderView(Context context) {
        super(context);
        init();
    }

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.loader_view, this);
        mLoaderImage = findViewById(R.id.loader_logo_image);
        mRotatingLoaderAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.self_rotation);
        // keep the rotation running by restarting it whenever it ends or repeats
        mRotatingLoaderAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // reset clears the finished state so that start runs the animation again from the
                // beginning.
                mRotatingLoaderAnimation.reset();
                mRotatingLoaderAnimation.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                mRotatingLoaderAnimation.reset();
                mRotatingLoaderAnimation.start();
            }
        });
        mLoaderImage.startAnimation(mRotatingLoaderAnimation);
    }

    public void reset() {
        // Replaces the animation's current listener with a new one that behaves the same, then
        // starts the animation on the image again.
        mRotatingLoaderAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mRotatingLoaderAnimation.reset();
                mRotatingLoaderAnimation.start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                mRotatingLoaderAnimation.reset();
                mRotatingLoaderAnimation.start();
            }
        });
        mLoaderImage.startAnimation(mRotatingLoaderAnimation);
    }
}
