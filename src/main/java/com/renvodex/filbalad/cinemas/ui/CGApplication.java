/*
 * Keeps process-wide state in static fields that any class can read or set: the application
 * object, the last known location, flags for the location permission and Home navigation flow, and
 * one shared LocationConfiguration. getInstance returns null until onCreate has run; the platform
 * calls onCreate before any activity starts. Static values live only in memory, so a new process
 * starts again from their defaults (null, false).
 */
package com.renvodex.filbalad.cinemas.ui;

import android.app.Application;
import android.location.Location;

import com.renvodex.filbalad.cinemas.BuildConfig;
import com.renvodex.filbalad.cinemas.ui.utilities.UIManager;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

/**
 * Application class named in the manifest. Holds the app-wide location state and sets up the
 * globals on start the same way UIManager.NavigationHelper.restartApp does, without the splash.
 */
public class CGApplication extends Application {

    private static CGApplication instance;
    /**
     * Null until setLastLocation is called.
     */
    private static Location lastLocation;
    private static boolean isGoOutFromHomeActivity;
    private static boolean isRequestToShowLocationPermissionDialog;
    private static boolean userRejectedToAllowLocationPermission;
    /**
     * Public and shared; CinemaDetailsActivity hands this same object to its location code.
     */
    public static LocationConfiguration mLocationConfiguration = new LocationConfiguration();

    private String mediaUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before setUpApp, so anything it calls that uses getInstance gets this object rather
        // than null.
        instance = this;

        UIManager.NavigationHelper.setUpApp(this);
    }

    public static CGApplication getInstance() {
        return instance;
    }

    public static Location getLastLocation() {
        return lastLocation;
    }

    public static void setLastLocation(Location _lastLocation) {
        lastLocation = _lastLocation;
    }

    /**
     * Fixed for each build by the IsPlayStore build config field.
     */
    public static boolean isPlay_Store() {
        return BuildConfig.IsPlayStore;
    }

    public static boolean isIsGoOutFromHomeActivity() {
        return isGoOutFromHomeActivity;
    }

    public static void setIsGoOutFromHomeActivity(boolean _isGoOutFromHomeActivity) {
        isGoOutFromHomeActivity = _isGoOutFromHomeActivity;
    }

    public static boolean isIsRequestToShowLocationPermissionDialog() {
        return isRequestToShowLocationPermissionDialog;
    }

    public static void setIsRequestToShowLocationPermissionDialog(boolean _isRequestToShowLocationPermissionDialog) {
        isRequestToShowLocationPermissionDialog = _isRequestToShowLocationPermissionDialog;
    }

    public static boolean isUserRejectedToAllowLocationPermission() {
        return userRejectedToAllowLocationPermission;
    }

    public static void setUserRejectedToAllowLocationPermission(boolean _userRejectedToAllowLocationPermission) {
        userRejectedToAllowLocationPermission = _userRejectedToAllowLocationPermission;
    }

    /**
     * Held per instance, not statically; null until setMediaUrl is called.
     */
    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String _mediaUrl) {
        mediaUrl = _mediaUrl;
    }
}
