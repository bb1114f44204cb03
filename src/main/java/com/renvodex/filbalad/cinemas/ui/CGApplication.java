package com.renvodex.filbalad.cinemas.ui;

import android.app.Application;
import android.location.Location;
import android.text.TextUtils;

import com.renvodex.filbalad.cinemas.BuildConfig;
import com.renvodex.filbalad.cinemas.engine.responseItems.CountryObject;
import com.renvodex.filbalad.cinemas.ui.utilities.ObsalioManager;
import com.renvodex.filbalad.cinemas.ui.utilities.UIGlobals;
import com.renvodex.filbalad.cinemas.ui.utilities.UIUtilities;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;

/**
 * Application class named in the manifest. Holds the app-wide location state and sets up the
 * globals on start the same way UIManager.NavigationHelper.restartApp does, without the splash.
 */
public class CGApplication extends Application {

    private static CGApplication instance;
    private static Location lastLocation;
    private static boolean isGoOutFromHomeActivity;
    private static boolean isRequestToShowLocationPermissionDialog;
    private static boolean userRejectedToAllowLocationPermission;
    public static LocationConfiguration mLocationConfiguration = new LocationConfiguration();

    private String mediaUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // set current language; only "ar" and "en" are supported
        String language = UIUtilities.getLocale(this);
        if (!language.equals("ar") && !language.equals("en")) {
            language = "ar";
        }
        UIGlobals.getInstance().setLocale(language);
        UIUtilities.updateAppLocale(this, language);

        // get saved country info
        CountryObject tempCountryObject = UIUtilities.getSavedCountryObject(this);
        if (tempCountryObject != null && !TextUtils.isEmpty(tempCountryObject.getCode())) {
            UIGlobals.getInstance().setCountry(tempCountryObject);
        }

        // sync user's favorites list
        UIGlobals.getInstance().setFavorites(this);
        UIGlobals.getInstance().setFavoritesListDataChanged(true);

        // set Obsalio
        if (UIUtilities.getSavedNotificationSettings(this)) {
            ObsalioManager.getInstance(this).InitializeObsalio();
        } else {
            ObsalioManager.getInstance(this).unRegisterObsalio();
        }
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

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String _mediaUrl) {
        mediaUrl = _mediaUrl;
    }
}
