/*
 * Shows trailer cards whose preview image is loaded through Glide and whose taps open the
 * trailer's video. The card, its shade overlay and its play icon all call handleAction, which
 * pulls a video id out of the link with a regular expression and passes it to
 * UIManager.NavigationHelper. A card with an empty video link gets no tap handlers, and a card
 * with an empty image link shows the default trailer drawable.
 */
package com.renvodex.filbalad.cinemas.ui.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.TrailerObject;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrailersListAdapter extends RecyclerView.Adapter<TrailersListAdapter.customHolder> {
    /**
     * Activity given to Glide and to the navigation helper.
     */
    private Activity mContext;
    // The data to show
    private ArrayList<TrailerObject> mData;


    public TrailersListAdapter(Activity context, ArrayList<TrailerObject> data) {
        mContext = context;
        mData = new ArrayList<>(data);
    }

    @Override
    public customHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_trailer, parent, false);
        // A single trailer gets the parent's full measured width; with more, each card gets 80% of
        // it, e.g. a 1000 px parent gives 800 px cards; the measured height is passed as is.
        return new customHolder(itemView, (int) (parent.getMeasuredWidth() * (mData.size() == 1 ? 1 : .8)),
                parent.getMeasuredHeight());
    }

    @Override
    public void onBindViewHolder(customHolder holder, int position) {
        // The preview image, its URL holder and the video link must all be non-null here, or
        // binding throws.
        final String imageUrl = mData.get(position).getPreviewImage().getUrl().getLarge();
        // Trimming makes a link of only spaces count as empty below.
        final String videoUrl = mData.get(position).getVideoUrl().trim();
        if (!TextUtils.isEmpty(videoUrl)) {
            // All three views lead to the same action, so a tap anywhere on the card opens the
            // video.
            holder.itemView.setOnClickListener(v -> handleAction(videoUrl));
            holder.trailerShadowImageView.setOnClickListener(v -> handleAction(videoUrl));
            holder.playIconImageView.setOnClickListener(v -> handleAction(videoUrl));
        } else {
            // A recycled card drops the taps of the trailer it showed before.
            holder.itemView.setOnClickListener(null);
            holder.trailerShadowImageView.setOnClickListener(null);
            holder.playIconImageView.setOnClickListener(null);
        }

        // With a link, the default drawable is shown while the image loads; fitCenter scales it to
        // fit inside the view.
        if (!TextUtils.isEmpty(imageUrl))
            Glide.with(mContext).load(imageUrl).apply(new RequestOptions().fitCenter().placeholder(R.drawable.trailer_default)).into((ImageView) holder.itemView.findViewById(R.id.trailer_img));
        else
            Glide.with(mContext).load(R.drawable.trailer_default).into((ImageView) holder.itemView.findViewById(R.id.trailer_img));
    }

    /**
     * handle click action on trailer and play icon
     *
     * @param videoUrl trailer's video link
     */
    private void handleAction(final String videoUrl) {
        try {
            // The pattern finds a prefix such as youtu.be/, v/, /u/x/, embed/ or watch?, skips an
            // optional ?, v and =, and group 7 captures what follows up to the first #, & or ?;
            // e.g. "watch?v=abc123&t=5" gives "abc123".
            String pattern = "((youtu.be\\/)|(v\\/)|(\\/u\\/\\w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*)";
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(videoUrl);
            // Without a match nothing happens.
            if (matcher.find())
                UIManager.NavigationHelper.startYouTubeVideoOnWebView(mContext, matcher.group(7));
        } catch (Throwable e) {
            Logger.Log_E(e);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class customHolder extends RecyclerView.ViewHolder {
        /**
         * Card size worked out in onCreateViewHolder, kept per holder.
         */
        int width, height;
        ImageView trailerShadowImageView, playIconImageView;

        public customHolder(View itemView, int width, int height) {
            super(itemView);
            this.width = width;
            this.height = height;
            trailerShadowImageView = itemView.findViewById(R.id.blue_screen);
            playIconImageView = itemView.findViewById(R.id.iv_play_icon);
        }
    }


}
