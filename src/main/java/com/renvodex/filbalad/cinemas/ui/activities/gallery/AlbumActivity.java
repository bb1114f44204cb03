/*
 * Shows a movie's images in a swipeable ScrollGalleryView with thumbnails. It takes either the
 * single poster or the gallery list from the movie details held in UIGlobals, as the starting
 * Intent chooses. Each image's relative paths become full URLs by prefixing a media base URL,
 * which onCreate resolves before initView builds the gallery. One GlideImageLoader per image loads
 * the large version for the page and the small one for its thumbnail. The download menu item saves
 * the large image of the page on screen, asking for storage permission first on API 23 to 28.
 */
package com.renvodex.filbalad.cinemas.ui.activities.gallery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvodex.filbalad.cinemas.R;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.ImageObject;
import com.renvodex.filbalad.cinemas.engine.responseItems.helpers.UrlObject;
import com.renvodex.filbalad.cinemas.ui.CGApplication;
import com.renvodex.filbalad.cinemas.ui.activities.gallery.views.AltexImageDownloader;
import com.renvodex.filbalad.cinemas.ui.activities.gallery.views.MediaInfo;
import com.renvodex.filbalad.cinemas.ui.activities.gallery.views.ScrollGalleryView;
import com.renvodex.filbalad.cinemas.ui.activities.gallery.views.loaders.MediaLoader;
import com.renvodex.filbalad.cinemas.ui.utilities.Logger;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends AppCompatActivity {

    @BindView(R.id.scroll_gallery_view)
    ScrollGalleryView mScrollGalleryView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Images in display order; mImages holds their URL objects at the same indices, so pager page
     * i, mImages index i and mAlbumItem index i are one picture.
     */
    private ArrayList<ImageObject> mAlbumItem;
    private String mMediaBaseUrl;
    ArrayList<UrlObject> mImages = new ArrayList<>();
    /**
     * Page to open on: 0 in poster mode, pic_pos in gallery mode.
     */
    private int mSelectedPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        //**************initialize views*************//
        ButterKnife.bind(this);
        //************initiate bar **************//
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // If getMediaBaseUrl throws, the field stays null, which TextUtils.isEmpty treats like an
        // empty string, so the application's media URL is used instead.
        try {
            this.mMediaBaseUrl = UIUtilities.getMediaBaseUrl(this);
        } catch (Throwable e) {
            Logger.Log_E(e);
        }
        if (TextUtils.isEmpty(mMediaBaseUrl)) {
            mMediaBaseUrl = ((CGApplication) getApplication()).getMediaUrl();
        }

        initView();
    }

    /***************init views*************/
    private void initView() {
        Intent intent = getIntent();
        if (null != intent) {
            if (intent.getBooleanExtra("display_movie_poster", false)) {
                    // Only one image is shown in this mode, so the first page is the only valid
                    // choice.
                    mSelectedPosition =0;
                    //display movie poster
                    mAlbumItem = new ArrayList<ImageObject>();
                    // Each else belongs to the nearest if: the inner one closes the activity when
                    // there is no poster, the outer one when there are no movie details.
                    if(UIGlobals.getInstance().getMovieDetails() != null)
                        if(UIGlobals.getInstance().getMovieDetails().getPoster() != null)
                            mAlbumItem.add(UIGlobals.getInstance().getMovieDetails().getPoster());
                        else
                            finish();
                    else
                        finish();
            } else {
                // Gallery mode closes the activity, as poster mode does, if the movie details are
                // missing; pic_pos defaults to the first image.
                mSelectedPosition = getIntent().getIntExtra("pic_pos", 0);
                if (UIGlobals.getInstance().getMovieDetails() != null)
                    mAlbumItem = UIGlobals.getInstance().getMovieDetails().getGallery();
                else
                    finish();
            }
            // Runs even after finish(); mAlbumItem is then empty or null, so no media is added.
            initGallery();
        } else
            finish();
    }

    /****************init image lists**********************/
    private void initGallery() {
        if (mAlbumItem != null) {
            for (int i = 0; i < mAlbumItem.size(); i++) {
                mImages.add(mAlbumItem.get(i).getUrl());
            }

            // The counter i walks mAlbumItem in step with mImages, which was filled from it in the
            // same order, so each caption lands with its own image.
            List<MediaInfo> infos = new ArrayList<>(mAlbumItem.size());

            int i =0;
            for (UrlObject image : mImages) {
                MediaInfo mi = new MediaInfo();
                mi.setLoader(new GlideImageLoader(image));
                mi.setPicCaption(mAlbumItem.get(i).getCaption());
                infos.add(mi);
                i = i+1;
            }

            // Thumbnails are size 120, zoom is enabled, and the pager's pages are created through
            // this activity's fragment manager.
            mScrollGalleryView
                    .setThumbnailSize(120)
                    .setZoom(true)
                    .setFragmentManager(getSupportFragmentManager())
                    .addMedia(infos);

            mScrollGalleryView.setCurrentItem(mSelectedPosition);
            // scroll to selected pic
            // Posted rather than run directly, so the thumbnail container has laid out its
            // children before scrolling; getChildAt returns null if the position is out of range.
            new Handler().postDelayed(() -> mScrollGalleryView.scroll(mScrollGalleryView.getThumbnailsContainer().getChildAt(mSelectedPosition)), 0);
        }
    }



    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // This callback runs only for configuration changes the activity handles itself;
        // refreshing the adapter makes the pager redraw its pages for the new configuration.
        if (mScrollGalleryView != null && mScrollGalleryView.getPagerAdapter() != null)
            mScrollGalleryView.getPagerAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.album_menu, menu);
        // Returning true shows the inflated menu, which carries the download action.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_download:
                checkDownloadPermission();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void checkDownloadPermission() {
        // Below API 23 the permission is granted at install time, and from API 29 DownloadManager
        // needs none for the public Pictures folder (API 33 denies it unasked), so downloading
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Request code 1 is not checked in onRequestPermissionsResult, since this is the only
            // permission request the activity makes.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                startDownload();
            else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        } else
            startDownload();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was cancelled; a denial does nothing, so the
        // user has to tap download again.
        if (grantResults.length > 0)
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                startDownload();
    }

    public void startDownload() {
        // The current pager index picks the image from mImages: on the third page, for example, it
        // downloads mMediaBaseUrl plus the large path of mImages.get(2). The app name string is
        // handed to the downloader as its last argument.
        AltexImageDownloader.writeToDisk(this, mMediaBaseUrl + mImages.get(mScrollGalleryView.getViewPager().getCurrentItem()).getLarge(), getString(R.string.app_name));
    }

    /**
     * Inner, not static, so both load methods read the activity's mMediaBaseUrl when they run
     * rather than when the loader is built.
     */
    public class GlideImageLoader implements MediaLoader {

        private UrlObject url;

        public GlideImageLoader(UrlObject url) {
            this.url = url;
        }

        @Override
        public void loadMedia(Context context, ImageView imageView, SuccessCallback callback) {

            // The page uses the large path and the thumbnail strip the small path, each joined to
            // the same base URL.
            UIUtilities.getBitmapImageWithCallBack(context, imageView, mMediaBaseUrl + url.getLarge(), callback);
        }

        @Override
        public void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback) {
            UIUtilities.getBitmapImageWithCallBack(context, thumbnailView, mMediaBaseUrl + url.getSmall(), callback);
        }

        @Override
        public boolean isImage() {
            // Every item in this activity is a still image, so the loader always reports true.
            return true;
        }
    }
}
