/*
 * Binds the cinemas showing a given movie into CinemaListItem rows and embeds an ad inside every
 * fifth row. The adapter copies the list once at construction. Each bind fills the row from its
 * Cinema and wires both the row and its logo to open that cinema's details. It then either loads
 * or hides the ad view for the row's position.
 */
package com.renvodex.filbalad.cinemas.ui.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.Cinema;
import com.renvodex.filbalad.cinemas.ui.customViews.CinemaListItem;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

public class CinemaInMovieDetailsListAdapter extends RecyclerView.Adapter<CinemaInMovieDetailsListAdapter.customHolder> {


    private Activity mContext;
    private ArrayList<Cinema> mData;
    /**
     * Fixed to 5 by the constructor, so ad rows are adapter positions 4, 9, 14 and so on.
     */
    private int mMpuRepeatCount = 0;

    public CinemaInMovieDetailsListAdapter(Activity c, ArrayList<Cinema> data) {
        mContext = c;
        // Copied, so later changes to the caller's list do not reach this adapter.
        mData = new ArrayList<>(data);
        mMpuRepeatCount = 5;
    }

    @Override
    public CinemaInMovieDetailsListAdapter.customHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CinemaListItem view = new CinemaListItem(mContext, CinemaListItem.IN_MOVIE_LIST);
        return new CinemaInMovieDetailsListAdapter.customHolder(view);
    }

    @Override
    public void onBindViewHolder(CinemaInMovieDetailsListAdapter.customHolder holder, final int position) {

        // The spacer shows at ad positions and is hidden again on a recycled row elsewhere.
        if ((holder.getAdapterPosition() + 1) % mMpuRepeatCount == 0) {
            holder.itemView.findViewById(R.id.ad_Space).setVisibility(View.VISIBLE);
        } else
            holder.itemView.findViewById(R.id.ad_Space).setVisibility(View.GONE);

        final Cinema cinema = mData.get(position);
        CinemaListItem cinemaListItem = (CinemaListItem) holder.itemView;
        // The logo address is the media base url joined to the small variant of the cinema's
        // image.
        cinemaListItem.setLogoImage(mContext, UIGlobals.getInstance().getMediaBaseUrl(mContext) + cinema.getImageUrl().getUrl().getSmall());
        cinemaListItem.setTitle(cinema.getName());
        cinemaListItem.setAddress(cinema.getAddress());
        cinemaListItem.setIs3D(cinema.is3D());
        cinemaListItem.setPriceRange(cinema.getShowTimes());

        cinemaListItem.setOnClickListener(v -> UIManager.NavigationHelper.startCinemaDetailsActivity(mContext, String.valueOf(cinema.getId()), cinema.getName()));
        holder.itemView.findViewById(R.id.cinema_logo).setOnClickListener(v -> UIManager.NavigationHelper.startCinemaDetailsActivity(mContext, String.valueOf(cinema.getId()), cinema.getName()));

        // Worked example: position 9 gives (9+1)%5 == 0 and ad index (9+1)/5 = 2, so the second ad
        // slot loads. Position 7 hides ad_home, so a recycled row does not keep an earlier ad.
        if (mMpuRepeatCount > 0 && (holder.getAdapterPosition() + 1) % mMpuRepeatCount == 0) {
            // Add Big ad
            int index = (holder.getAdapterPosition() + 1) / mMpuRepeatCount;
            UIUtilities.adsManager.loadAdView(mContext, holder.itemView.findViewById(R.id.ad_home), index);
        } else {
            holder.itemView.findViewById(R.id.ad_home).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class customHolder extends RecyclerView.ViewHolder {
        public customHolder(View itemView) {
            super(itemView);
        }
    }
}
