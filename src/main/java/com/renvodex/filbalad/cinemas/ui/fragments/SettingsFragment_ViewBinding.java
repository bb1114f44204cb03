/*
 * Links the fields of SettingsFragment to views in the inflated layout: the constructor looks each
 * one up by id, and unbind sets them all to null. Every lookup is required, so a layout that lacks
 * any of these ids, or holds a view of another type, fails when binding. Bindings can be cleared
 * only once.
 */
package com.renvodex.filbalad.cinemas.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvodex.filbalad.cinemas.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // The description string names the field in the exception thrown when the view is absent or of
    // the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRvEnableNotifications = Utils.findRequiredViewAsType(source, R.id.rvEnableNotifications, "field 'mRvEnableNotifications'", RelativeLayout.class);
    target.mSwitchEnableNotifications = Utils.findRequiredViewAsType(source, R.id.switchEnableNotifications, "field 'mSwitchEnableNotifications'", SwitchCompat.class);
    target.mRvLanguage = Utils.findRequiredViewAsType(source, R.id.rvLanguage, "field 'mRvLanguage'", RelativeLayout.class);
    target.mRvCountry = Utils.findRequiredViewAsType(source, R.id.rvCountry, "field 'mRvCountry'", RelativeLayout.class);
    target.mTvAllCopyrightsAreReservedToRenvodex = Utils.findRequiredViewAsType(source, R.id.tvAllCopyrightsAreReservedToRenvodex, "field 'mTvAllCopyrightsAreReservedToRenvodex'", TextView.class);
    target.mRvMoreApps = Utils.findRequiredViewAsType(source, R.id.rvMoreApps, "field 'mRvMoreApps'", RelativeLayout.class);
    // A plain View lookup, since the field needs no specific widget type.
    target.mMoreAppsUnderline = Utils.findRequiredView(source, R.id.more_apps_line, "field 'mMoreAppsUnderline'");
    target.mRvTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.rvTermsAndConditions, "field 'mRvTermsAndConditions'", RelativeLayout.class);
    target.mTvAppVersionTitle = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'mTvAppVersionTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.mToolbar = null;
    target.mRvEnableNotifications = null;
    target.mSwitchEnableNotifications = null;
    target.mRvLanguage = null;
    target.mRvCountry = null;
    target.mTvAllCopyrightsAreReservedToRenvodex = null;
    target.mRvMoreApps = null;
    target.mMoreAppsUnderline = null;
    target.mRvTermsAndConditions = null;
    target.mTvAppVersionTitle = null;
  }
}
