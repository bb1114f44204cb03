/*
 * Connects a `CinemasFragment` layout to the fragment's view fields, and later clears them. The
 * constructor looks up each view by id under the given root and writes it straight into the
 * fragment's fields, so the fragment may use them only after this binding exists. `unbind` nulls
 * the same fields and drops the target.
 */
package com.renvodex.filbalad.cinemas.ui.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomBeanCheckBox;
import com.renvodex.filbalad.cinemas.ui.customViews.listControlCustomViews.CustomBeanDropdownBox;

public class CinemasFragment_ViewBinding implements Unbinder {
  private CinemasFragment target;

  /**
   * `source` must be the root that contains every id below. If any one is missing, binding stops
   * with an exception and the fields after it stay unset.
   */
  public CinemasFragment_ViewBinding(CinemasFragment target, View source) {
    this.target = target;

    // `findRequiredViewAsType` fails at bind time when the id is absent or the view is of another
    // class. The quoted field name only labels that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Empty and refresh containers are kept as plain `View`s, so the fragment can only toggle
    // them, for example their visibility.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_data_container, "field 'mEmptyView'");
    target.mRefreshView = Utils.findRequiredView(source, R.id.refresh_container, "field 'mRefreshView'");
    target.mSortingButton = Utils.findRequiredViewAsType(source, R.id.sorting_button, "field 'mSortingButton'", CustomBeanDropdownBox.class);
    target.mFilterPriceRangeButton = Utils.findRequiredViewAsType(source, R.id.filter_price_range_button, "field 'mFilterPriceRangeButton'", CustomBeanDropdownBox.class);
    target.mFilter3DButton = Utils.findRequiredViewAsType(source, R.id.filter_3d_button, "field 'mFilter3DButton'", CustomBeanCheckBox.class);
    target.mCinemasList = Utils.findRequiredViewAsType(source, R.id.cinemas_list, "field 'mCinemasList'", RecyclerView.class);
    target.mStickyBanner = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mStickyBanner'", AdView.class);
  }

  @Override
  public void unbind() {
    CinemasFragment target = this.target;
    // Clearing `target` before nulling the fields makes `unbind` one-shot: a second call finds
    // null and throws instead of touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here. A field added above without a matching
    // line here would keep its view after unbind.
    target.mToolbar = null;
    target.mEmptyView = null;
    target.mRefreshView = null;
    target.mSortingButton = null;
    target.mFilterPriceRangeButton = null;
    target.mFilter3DButton = null;
    target.mCinemasList = null;
    target.mStickyBanner = null;
  }
}
