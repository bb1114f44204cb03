package com.renvodex.filbalad.cinemas.ui.activities.gallery.views;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Saves images through the system DownloadManager.
 */
public class AltexImageDownloader {

    /**
     * Enqueues the download of url into the public Pictures/subfolder folder, under the url's
     * file name; the system notifies when it completes.
     */
    public static void writeToDisk(Context context, String url, String subfolder) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is the url's last path segment, e.g. ".../a/pic.jpg" saves as
        // Pictures/subfolder/pic.jpg.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, subfolder + File.separator + uri.getLastPathSegment());
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the system service runs the download after the caller has gone.
        downloadManager.enqueue(request);
    }
}
