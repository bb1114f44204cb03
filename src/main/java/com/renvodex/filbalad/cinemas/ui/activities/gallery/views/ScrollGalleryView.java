package com.renvodex.filbalad.cinemas.ui.activities.gallery.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Gallery built in code: a pager of images, the caption of the shown image under it, and a
 * horizontal strip of thumbnails; a tap on a thumbnail shows its image.
 */
public class ScrollGalleryView extends LinearLayout {

    private final List<MediaInfo> mListOfMedia = new ArrayList<>();
    private int mThumbnailSize;
    private boolean mZoom;
    // The pages are plain views, not fragments, so the manager is kept but not needed.
    private FragmentManager mFragmentManager;

    private final ViewPager mViewPager;
    private final TextView mCaption;
    private final HorizontalScrollView mHorizontalScrollView;
    private final LinearLayout mThumbnailsContainer;
    /**
     * Created with the field, so the constructor can already attach it to the pager.
     */
    private final PagerAdapter mPagerAdapter = new MediaPagerAdapter();

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(mPagerAdapter);
        // Height 0 with weight 1 gives the pager all the height left after the caption and the
        // strip.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        mCaption = new TextView(context);
        mCaption.setGravity(Gravity.CENTER);
        addView(mCaption, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mHorizontalScrollView = new HorizontalScrollView(context);
        mThumbnailsContainer = new LinearLayout(context);
        // The strip scrolls because the inner row can be wider than the screen.
        mHorizontalScrollView.addView(mThumbnailsContainer);
        addView(mHorizontalScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The caption and the thumbnail strip follow a swipe as well as a tap.
                mCaption.setText(mListOfMedia.get(position).getPicCaption());
                // getChildAt returns null for a position with no thumbnail; scroll ignores it.
                scroll(mThumbnailsContainer.getChildAt(position));
            }
        });
    }

    /**
     * Size of the square thumbnails in dp; set it before addMedia.
     */
    public ScrollGalleryView setThumbnailSize(int thumbnailSize) {
        // Converted to pixels once, e.g. 60 dp at density 2.0 gives 120 px; thumbnails added
        // earlier keep their old size.
        mThumbnailSize = (int) (thumbnailSize * getResources().getDisplayMetrics().density);
        return this;
    }

    /**
     * With zoom on, a tap on a page shows its image at twice the size, and a second tap fits it
     * again.
     */
    public ScrollGalleryView setZoom(boolean zoom) {
        mZoom = zoom;
        return this;
    }

    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    /**
     * Adds a page and a thumbnail for each item, in order.
     */
    public ScrollGalleryView addMedia(List<MediaInfo> infos) {
        for (MediaInfo info : infos) {
            // Taken before add, so the first item is 0 and each listener captures its own index.
            final int position = mListOfMedia.size();
            mListOfMedia.add(info);

            ImageView thumbnail = new ImageView(getContext());
            // mThumbnailSize is 0 unless setThumbnailSize ran before.
            thumbnail.setLayoutParams(new LinearLayout.LayoutParams(mThumbnailSize, mThumbnailSize));
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            // Nothing waits for the image, so the callback has nothing to do.
            info.getLoader().loadThumbnail(getContext(), thumbnail, () -> { });
            mThumbnailsContainer.addView(thumbnail);
        }
        // The pager is told once, after all items are added.
        mPagerAdapter.notifyDataSetChanged();
        // Guards get on an empty list; the caption is set here because onPageSelected does not
        // fire for the page already shown.
        if (!mListOfMedia.isEmpty())
            mCaption.setText(mListOfMedia.get(mViewPager.getCurrentItem()).getPicCaption());
        return this;
    }

    public void setCurrentItem(int position) {
        // No animation, so a far jump does not scroll through the pages between.
        mViewPager.setCurrentItem(position, false);
    }

    /**
     * Scrolls the strip so the thumbnail is centred; a null thumbnail (no such position) is
     * ignored.
     */
    public void scroll(View thumbnail) {
        if (thumbnail != null) {
            // Example: a 100 px thumbnail at left 300 in a 400 px wide view scrolls to 350 - 200 =
            // 150.
            int thumbnailCenter = thumbnail.getLeft() + thumbnail.getWidth() / 2;
            mHorizontalScrollView.smoothScrollTo(thumbnailCenter - mHorizontalScrollView.getWidth() / 2, 0);
        }
    }

    public LinearLayout getThumbnailsContainer() {
        return mThumbnailsContainer;
    }

    public PagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private class MediaPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mListOfMedia.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are their own keys: instantiateItem returns the view it adds.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The frame clips the image when it is zoomed.
            FrameLayout page = new FrameLayout(getContext());
            ImageView imageView = new ImageView(getContext());
            page.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (mZoom) {
                imageView.setOnClickListener(v -> {
                    // Toggles between 1x and 2x around the view centre; the frame clips the
                    // overflow.
                    float scale = v.getScaleX() == 1f ? 2f : 1f;
                    v.setScaleX(scale);
                    v.setScaleY(scale);
                });
            }
            // The loader fills the image in its own time; nothing waits for it.
            mListOfMedia.get(position).getLoader().loadMedia(getContext(), imageView, () -> { });
            // The page must be in the container before it is returned.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes only the page view; the item and its loader stay in mListOfMedia.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page is rebuilt on notifyDataSetChanged, e.g. after a configuration change.
            return POSITION_NONE;
        }
    }
}
