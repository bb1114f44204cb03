/*
 * Backs a paged cinema list where ad rows and an optional loading row sit among the cinemas. The
 * constructor reads the ad interval from the global AppInfo before adding the first page.
 * appendCinemas adds later pages through the same addCinemas step, so ad slots stay evenly spaced
 * across pages. Views are chosen by getItemViewType: null entries become ad rows and any position
 * past the data becomes the loading row. Adapter notifications from appendCinemas, clearCinemas
 * and setDisplayLoadMore are posted through runOnUiThread.
 */
package com.renvodex.filbalad.cinemas.ui.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.AppInfo;
import com.renvodex.filbalad.cinemas.engine.responseItems.Cinema;
import com.renvodex.filbalad.cinemas.ui.customViews.CinemaListItem;
import com.renvodex.filbalad.cinemas.ui.customViews.LoaderView;
import com.renvodex.filbalad.cinemas.ui.utilities.AppProperties;
import com.renvodex.filbalad.cinemas.ui.utilities.GoogleAnalyticsUtilities;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

/**
 * Paged cinema list that puts an ad row (a null entry in mData) at every mMpuRepeatCount-th
 * position between the cinemas and can add a trailing loading row.
 */
public class CinemasListAdapter extends RecyclerView.Adapter<CinemasListAdapter.customHolder> {

    private final int VIEW_TYPE_CINEMA = 1;
    private final int VIEW_TYPE_AD = 2;
    private final int VIEW_TYPE_LOADING = 3;
    private Activity mContext;
    private ArrayList<Cinema> mData;
    private boolean mDisplayLoadMore;
    /**
     * Zero means no ad rows; it stays zero unless the running app's version code is listed in
     * AppInfo's MPU-enabled versions.
     */
    private int mMpuRepeatCount = 0;

    public CinemasListAdapter(Activity c, ArrayList<Cinema> data, boolean displayLoadMore) {
        mContext = c;
        mData = new ArrayList<>();
        mDisplayLoadMore = displayLoadMore;

        // Any failure while reading AppInfo is logged and reported as an analytics event, and the
        // list is then built without ads.
        try {
            AppInfo appInfo = UIGlobals.getInstance().getAppInfo();
            if (appInfo != null && appInfo.getMpuAdsEnabledPerVersion().contains(AppProperties.getAppVersionCode(c))) {
                mMpuRepeatCount = appInfo.getMpuListingRepeatCount();
            }
        } catch (Throwable e) {
            Logger.Log_E(e);
            GoogleAnalyticsUtilities.setTrackerAppInterActions(c, "CustomErrorTracking", "Closed Crashlytics Error Occured -#865");
        }
        // Must run after mMpuRepeatCount is set, otherwise the first page gets no ad rows.
        addCinemas(data);
    }

    @NonNull
    @Override
    public CinemasListAdapter.customHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_more_indicator, parent, false);
            return new customHolder(view);
        } else if (viewType == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_admob, parent, false);
            return new customHolder(view);
        } else {
            CinemaListItem view = new CinemaListItem(mContext, CinemaListItem.DEFAULT);
            return new customHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final customHolder holder, final int position) {

        // The view type decides the content; an ad row is a null entry inserted between cinemas.
        int type = holder.getItemViewType();
        switch (type) {
            case VIEW_TYPE_CINEMA:
                final Cinema cinema = mData.get(position);
                CinemaListItem cinemaListItem = (CinemaListItem) holder.itemView;
                cinemaListItem.setLogoImage(mContext, UIGlobals.getInstance().getMediaBaseUrl(mContext) + cinema.getImageUrl().getUrl().getSmall());
                cinemaListItem.setTitle(cinema.getName());
                cinemaListItem.setAddress(cinema.getAddress());


                if (UIGlobals.getInstance().getLocationAvailable(mContext))
                    cinemaListItem.setDistance(UIUtilities.getDistanceAsString(cinema.getDistance(), mContext));
                cinemaListItem.setMoviesCount(cinema.getMoviesCount());
                holder.itemView.findViewById(R.id.cinema_logo).setOnClickListener(v -> UIManager.NavigationHelper.startCinemaDetailsActivity(mContext, String.valueOf(cinema.getId()), cinema.getName()));
                cinemaListItem.setOnClickListener(v -> UIManager.NavigationHelper.startCinemaDetailsActivity(mContext, String.valueOf(cinema.getId()), cinema.getName()));
                UIUtilities.animateViewHolder(holder.itemView);
                break;

            case VIEW_TYPE_AD:
                // Ad rows exist only when mMpuRepeatCount is above zero, so this division is
                // defined. With a count of 3, ads sit at positions 2, 5 and 8 and get indexes 1, 2
                // and 3.
                int index = (holder.getAdapterPosition() + 1) / mMpuRepeatCount;
                UIUtilities.adsManager.loadAdView(mContext, holder.itemView.findViewById(R.id.ad_home), index);
                break;

            case VIEW_TYPE_LOADING:
                ((LoaderView) holder.itemView.findViewById(R.id.loader)).reset();
                break;
        }
    }

    public void appendCinemas(ArrayList<Cinema> arrayList) {
        if (arrayList == null || arrayList.size() < 1)
            return;
        final int currentSize = mData.size();

        addCinemas(arrayList);
        // The inserted count includes any ad rows added. With a repeat count of 3 and 4 entries,
        // appending two cinemas puts a cinema at 4, a null at 5 and a cinema at 6, so three rows
        // are announced from position 4.
        final int insertedCount = mData.size() - currentSize;
        mContext.runOnUiThread(() -> notifyItemRangeInserted(currentSize, insertedCount));
    }

    /**
     * A null ad entry goes in before a cinema that would land on an ad position, so no cinema is
     * lost.
     */
    private void addCinemas(ArrayList<Cinema> cinemas) {
        for (Cinema cinema : cinemas) {
            // Trace with a repeat count of 3: cinemas land at 0 and 1. At size 2, (2+1)%3 == 0, so
            // a null goes at 2 and the cinema at 3; the next null goes at 5.
            if (mMpuRepeatCount > 0 && (mData.size() + 1) % mMpuRepeatCount == 0 && mData.size() != 0)
                mData.add(null);
            mData.add(cinema);
        }
    }

    public void clearCinemas() {
        final int prevSize = mData.size();
        // A new list is assigned, and the removal covers only data rows; the loading row, if
        // shown, remains.
        mData = new ArrayList<>();
        mContext.runOnUiThread(() -> notifyItemRangeRemoved(0, prevSize));
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mData.size()) {
            // addCinemas keeps the first row a cinema even when the repeat count is 1.
            if (mData.get(position) == null) {
                return VIEW_TYPE_AD;
            } else {
                return VIEW_TYPE_CINEMA;
            }
        } else {
            return VIEW_TYPE_LOADING;
        }
    }

    @Override
    public int getItemCount() {
        // The loading row adds one item after the data while mDisplayLoadMore is set.
        return mData.size() + (mDisplayLoadMore ? 1 : 0);
    }

    public void setDisplayLoadMore(boolean displayLoadMore) {
        boolean displayLoadMoreChanged = (mDisplayLoadMore != displayLoadMore);
        mDisplayLoadMore = displayLoadMore;

        // Only a real change triggers a full refresh, since the loading row's presence alters the
        // item count.
        if (displayLoadMoreChanged && mContext != null) {
            mContext.runOnUiThread(() -> notifyDataSetChanged());
        }
    }

    public static class customHolder extends RecyclerView.ViewHolder {
        public customHolder(View itemView) {
            super(itemView);
        }
    }
}
