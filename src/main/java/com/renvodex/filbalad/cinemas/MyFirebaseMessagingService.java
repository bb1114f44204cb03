package com.renvodex.filbalad.cinemas;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obsalio.Obsalio;

/**
 * Receives Firebase push messages and passes each one on to Obsalio.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "cinemaGuide.TAG";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // The message is handed over only after the base class has handled it first.
        Obsalio.onObsalioPushMessageReceived(remoteMessage);
    }
}
