/*
 * Shows gallery images as a grid or list of thumbnails, and opens the gallery screen at the tapped
 * position. Each row is inflated from item_gallery, and its ImageView is filled by ButterKnife
 * through the generated binding class. At bind time the small image URL is loaded into the row,
 * while the large URL only decides whether the row gets a click listener.
 */
package com.renvodex.filbalad.cinemas.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.ImageObject;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;

public class GalleryListAdapter extends RecyclerView.Adapter<GalleryListAdapter.customHolder> {

    private Activity mContext;
    private ArrayList<ImageObject> mData;

    public GalleryListAdapter(Activity context, ArrayList<ImageObject> data) {
        this.mContext = context;
        // Copy of the caller's list; the adapter has no method to change it afterwards.
        this.mData = new ArrayList<>(data);
    }

    @NonNull
    @Override
    public GalleryListAdapter.customHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_gallery, viewGroup, false);
        return new customHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryListAdapter.customHolder holder, int position) {

        // Both URLs are the media base URL followed by the image's relative path, so a URL is only
        // empty when the base URL and the path are both empty.
        String smallImageUrl = UIUtilities.getMediaBaseUrl(mContext) + mData.get(position).getUrl().getSmall();
        String largeImageUrl = UIUtilities.getMediaBaseUrl(mContext) + mData.get(position).getUrl().getLarge();

        if (!TextUtils.isEmpty(largeImageUrl)) { // condition can depend upon large img only
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's position at tap time rather than using the bound
                    // position, so the gallery opens at the row's current index.
                    UIManager.NavigationHelper.startGalleryActivity(mContext, holder.getAdapterPosition());
                }
            });
        }

        if (!TextUtils.isEmpty(smallImageUrl)) {
            // The image is loaded from the small URL only; the large URL is never loaded in this
            // adapter.
            UIUtilities.getBitmapImage(mContext, holder.mImageView, smallImageUrl);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class customHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view)
        ImageView mImageView;

        public customHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
