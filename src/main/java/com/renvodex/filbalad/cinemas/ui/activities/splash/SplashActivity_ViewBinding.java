/*
 * Fills two view fields of a SplashActivity from its layout when constructed and sets them back to
 * null on unbind; the binding holds the activity only until then.
 */
package com.renvodex.filbalad.cinemas.ui.activities.splash;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.customViews.SplashLoaderView;

/**
 * Binds the splash logo and text; either id missing from activity_splash makes binding fail with
 * an error naming the field.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Searches the window's decor view, so it must run after the activity has set its content view,
   * or both required lookups throw.
   */
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.mSplashLoaderView = Utils.findRequiredViewAsType(source, R.id.splash_logo_view, "field 'mSplashLoaderView'", SplashLoaderView.class);
    target.mSplashText = Utils.findRequiredViewAsType(source, R.id.splash_text, "field 'mSplashText'", ImageView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashLoaderView = null;
    target.mSplashText = null;
  }
}
