/*
 * Shows the YouTube watch page for the video id passed in the "key" extra in a full-screen
 * WebView. onCreate binds the views and hands the key to viewsInit, which builds the watch URL,
 * loads it and applies the WebView settings. The inner client shows the progress bar when a page
 * starts and hides it when it finishes, and keeps link navigation inside the WebView.
 */
package com.renvodex.filbalad.cinemas.ui.utilities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renvodex.filbalad.cinemas.R;

public class VideoPlayerActivity extends AppCompatActivity {

    @BindView(R.id.progressBar1)
    ProgressBar mProgressBarWebView;
    @BindView(R.id.main_videView)
    VideoView mVideoView;

    @BindView(R.id.main_video)
    WebView mWebview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_fullscreen);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        // With no extras or no key, nothing is loaded and the WebView stays empty.
        if (extras != null) {
            viewsInit(extras.getString("key"));
        }
    }

    private void viewsInit(String videoKey) {
        if (videoKey != null) {
            String videoUrl = "https://www.youtube.com/watch?v=" + videoKey;
            mWebview.loadUrl(videoUrl);
            setWebViewSettings(mWebview);
        }
    }

    private void setWebViewSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setPadding(0, 0, 0, 0);
        webView.setInitialScale(100);
        // The custom client drives the progress bar; a plain WebChromeClient is set alongside it.
        webView.setWebViewClient(new myWebClient());
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressBarWebView.setVisibility(View.VISIBLE);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load each link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            mProgressBarWebView.setVisibility(View.GONE);
        }
    }

}
