/*
 * Lists the user's favourite cinemas, each row showing the name and its movies with a delete
 * button. When ads are on, an ad is embedded in every mMpuRepeatCount-th row. Deleting asks for
 * confirmation in an AlertDialog. On agreement the cinema is removed from stored favourites, from
 * the global favourite set and from this adapter's copy; the ReRequest callback is then called and
 * the row removal is announced. The caller's list is copied, so removals here do not change it.
 */
package com.renvodex.filbalad.cinemas.ui.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.AppInfo;
import com.renvodex.filbalad.cinemas.engine.responseItems.Cinema;
import com.renvodex.filbalad.cinemas.ui.customViews.CinemaListItem;
import com.renvodex.filbalad.cinemas.ui.interfaces.ReRequest;
import com.renvodex.filbalad.cinemas.ui.utilities.AppProperties;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

public class FavoriteCinemasAdapter extends RecyclerView.Adapter<FavoriteCinemasAdapter.customHolder> {

    private Activity mContext;
    private ArrayList<Cinema> mData;
    private ReRequest mRequestFavoritesList;
    /**
     * Stays zero, meaning no ad spacing, unless showAds is true and the app's version code is in
     * AppInfo's MPU-enabled list.
     */
    private int mMpuRepeatCount = 0;

    public FavoriteCinemasAdapter(Activity c, ArrayList<Cinema> data, ReRequest requestFavoritesList, boolean showAds) {
        mContext = c;
        mData = new ArrayList<>(data);
        this.mRequestFavoritesList = requestFavoritesList;
        AppInfo appInfo = UIGlobals.getInstance().getAppInfo();
        if (appInfo != null && appInfo.getMpuAdsEnabledPerVersion()!=null && appInfo.getMpuAdsEnabledPerVersion().contains(AppProperties.getAppVersionCode(c)) && showAds)
            mMpuRepeatCount = appInfo.getMpuListingRepeatCount();
    }

    @Override
    public FavoriteCinemasAdapter.customHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CinemaListItem view = new CinemaListItem(mContext, CinemaListItem.FAVORITE);
        return new FavoriteCinemasAdapter.customHolder(view);
    }

    @Override
    public void onBindViewHolder(FavoriteCinemasAdapter.customHolder holder, final int position) {

        // The spacer shows at ad positions and is hidden again on a recycled row elsewhere.
        if (mMpuRepeatCount > 0) {
            if ((holder.getAdapterPosition() + 1) % mMpuRepeatCount == 0) {
                holder.itemView.findViewById(R.id.ad_Space).setVisibility(View.VISIBLE);
            } else
                holder.itemView.findViewById(R.id.ad_Space).setVisibility(View.GONE);
        }

        final Cinema cinema = mData.get(position);
        CinemaListItem cinemaListItem = (CinemaListItem) holder.itemView;

        cinemaListItem.setOnClickListener(v -> UIManager.NavigationHelper.startCinemaDetailsActivity(mContext, String.valueOf(cinema.getId()), cinema.getName()));
        // holder.getAdapterPosition() is read at confirmation time, so it reflects the row's
        // current position even if earlier rows were removed since binding.
        cinemaListItem.setDeleteButtonOnClickListner(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(mContext.getString(R.string.remove_dialog) + " " + cinema.getName());
            builder.setTitle("")
                    .setCancelable(true)
                    .setPositiveButton(mContext.getString(R.string.agree_and_delete), (dialog, id) -> {
                        dialog.dismiss();
                        // The cinema is removed from stored favourites, the cached set and this
                        // list, then the caller is told to reload the list.
                        UIGlobals.getInstance().getFavorites().removeFavoriteCinema(mContext, String.valueOf(cinema.getId()));
                        UIGlobals.getInstance().removeFromFavoriteCinemas(cinema.getId());
                        // Removes the first entry equal to this cinema, and does so before
                        // notifyItemRemoved so the item count already matches.
                        mData.remove(cinema);

                        // The callback is optional; a null ReRequest only skips the reload.
                        if (mRequestFavoritesList != null)
                            mRequestFavoritesList.requestRate();

                        notifyItemRemoved(holder.getAdapterPosition());
                    }).setNegativeButton(mContext.getString(R.string.cancel), (dialog, id) -> dialog.dismiss());
            AlertDialog alert = builder.create();
            // A failure to show the dialog is only logged, and nothing is removed in that case.
            try {
                alert.show();
            } catch (Exception ex) {
                Logger.Log_E(ex);
            }
        });
        cinemaListItem.setTitle(cinema.getName());
        // The name and movie list are set again on each bind, so a recycled row shows its new
        // cinema's data.
        cinemaListItem.setMoviesList(cinema.getMovies());

        if (mMpuRepeatCount > 0) {
            if ((holder.getAdapterPosition() + 1) % mMpuRepeatCount == 0) {
                // Add Big ad
                int index = (holder.getAdapterPosition() + 1) / mMpuRepeatCount;
                UIUtilities.adsManager.loadAdView(mContext, cinemaListItem.findViewById(R.id.ad_home), index);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class customHolder extends RecyclerView.ViewHolder{
        public customHolder(View itemView) {
            super(itemView);
        }
    }
}
