package com.renvodex.filbalad.cinemas.ui.utilities;

import android.app.Application;

import com.obsalio.Obsalio;

/**
 * Turns Obsalio push notifications on and off for the app.
 */
public class ObsalioManager {

    private static ObsalioManager ourInstance;
    private Application mApplication;

    // The application is taken from every call, so the instance follows the current one.
    public static ObsalioManager getInstance(Application application) {
        if (ourInstance == null) {
            ourInstance = new ObsalioManager();
        }
        ourInstance.mApplication = application;
        return ourInstance;
    }

    private ObsalioManager() {
    }

    /**
     * mApplication is whatever the last getInstance call passed.
     */
    public void InitializeObsalio() {
        Obsalio.initialize(mApplication);
        Obsalio.enablePush();
    }

    public void registerObsalio() {
        // Registering is the same as initializing, which also turns push on.
        InitializeObsalio();
    }

    // Obsalio keeps the switch only once it has the application, so it is handed over first.
    public void unRegisterObsalio() {
        Obsalio.initialize(mApplication);
        Obsalio.disablePush();
    }
}
