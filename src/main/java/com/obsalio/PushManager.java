/*
 * Routes push-service events: registration stores the sender id and starts token registration,
 * handlePushToken saves and reports a changed token, and handlePushMessage parses a payload and,
 * by push type, posts a notification, stores or shows a popup or in-app message, asks for newer
 * config, or only rebroadcasts. Posting a notification is a chain of asynchronous image loads: a
 * thumbnail, then a large icon, then a style step that posts once its own images arrive or fail.
 * The notification id is taken once from the shared NOTIFICATION_ID counter and passed down that
 * chain. The open, dismiss and button handlers report events through RequestSender, run the push's
 * action, and clear its cached images or notification state.
 */
package com.obsalio;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class PushManager {

    /**
     * Source keys for StateManager's notification flags; push counts as enabled only when the
     * flags for both sources are true, as isPushEnabled checks.
     */
    static final int PUSH_STATE_SOURCE_APP = 1;
    static final int PUSH_STATE_SOURCE_SYSTEM = 0;

    /**
     * Extra keys of the REGISTER and RECEIVE broadcasts sent to the host app's own package.
     */
    static final String KEY_TOKEN = "key.token";
    static final String KEY_SENDER_ID = "key.sender.id";
    /**
     * A message bundle is treated as a push for this library only when it contains this key; any
     * other bundle is just passed on as a RECEIVE broadcast.
     */
    static final String KEY_PUSH_DATA = "_nm";
    static final String KEY_CLICKED_BUTTON_INDEX = "key.clicked.button.index";

    /**
     * StateManager holds the flags, ids, popups and in-app messages that this class reads and
     * writes between calls.
     */
    private final StateManager stateManager;
    private final ActionPerformer actionPerformer;
    private final RequestSender requestSender;
    private final InAppMessageProvider inAppMessageProvider;
    private final CarouselBuilder carouselBuilder;

    /**
     * Loads thumbnail, icon and style images through Glide listeners; its cache is cleared by push
     * id when a push is opened or dismissed.
     */
    private final ImageFetcher imageFetcher;

    /**
     * Builds the push object and base notification from the bundle, posts notifications by id, and
     * keeps a per-id state that the open, dismiss and button handlers set to false.
     */
    private final NotificationHelper notificationHelper;

    @Inject
    PushManager(final StateManager stateManager,
                final ActionPerformer actionPerformer,
                final RequestSender requestSender,
                final InAppMessageProvider inAppMessageProvider,
                final CarouselBuilder carouselBuilder,
                final ImageFetcher imageFetcher,
                final NotificationHelper notificationHelper) {
        this.stateManager = stateManager;
        this.actionPerformer = actionPerformer;
        this.requestSender = requestSender;
        this.inAppMessageProvider = inAppMessageProvider;
        this.carouselBuilder = carouselBuilder;
        this.imageFetcher = imageFetcher;
        this.notificationHelper = notificationHelper;
    }

    /**
     * The sender id is saved first so handlePushToken can match incoming tokens against it. From
     * Oreo on, registration runs as a JobScheduler job, since apps can't freely start background
     * services there; earlier versions start a plain service.
     */
    void registerPush(final Context context, final String senderId) {
        stateManager.putPushSenderId(senderId);
        if(ObsalioUtils.isVersionOreo()) {
            final JobScheduler jobScheduler= (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            // The job id is the counter's current value, read without incrementing it.
            jobScheduler.schedule(NMTokenRegisterJobService.newJobInfo(context, ObsalioNotificationHelper.NOTIFICATION_ID.get()));
        } else {
            context.startService(NMTokenRegisterService.newIntent(context));
        }

        // The behaviour alarm is created only once: a stored request code marks that it exists, so
        // later registrations don't schedule another.
        if(TextUtils.isEmpty(stateManager.getAlarmRequestCode())) {
            final int requestCode = ObsalioBehaviorBroadcastReceiver.newAlarm(context);
            stateManager.putAlarmRequestCode(requestCode);
        }
    }

    /**
     * The flag is changed and the server told only when the value actually changes, so repeated
     * calls with the same state send no duplicate request.
     */
    void enablePush(final int state) {
        if (!stateManager.getNotificationState(state)) {
            stateManager.putNotificationState(state, true);
            requestSender.sendRequestPushEnable(state);
        }
    }

    /**
     * Same rule as enablePush in the other direction: nothing is sent if the source is already
     * off.
     */
    void disablePush(final int state) {
        if (stateManager.getNotificationState(state)) {
            stateManager.putNotificationState(state, false);
            requestSender.sendRequestPushDisable(state);
        }
    }

    /**
     * Turning off either the system source or the app source is enough to make this false.
     */
    boolean isPushEnabled() {
        return stateManager.getNotificationState(PUSH_STATE_SOURCE_SYSTEM)
                && stateManager.getNotificationState(PUSH_STATE_SOURCE_APP);
    }

    /**
     * The token is stored and sent only when the sender id matches the one saved by registerPush
     * and the token differs from the stored one; a refresh that returns the same token sends
     * nothing. The REGISTER broadcast goes out in every case, so the app's receivers see each
     * token callback.
     */
    void handlePushToken(final Context context, final String senderId, final String token) {
        final String pushToken = stateManager.getPushToken();
        if (TextUtils.equals(senderId, stateManager.getPushSenderId())
                && !TextUtils.equals(pushToken, token)) {
            // The provider name serves only the log line: Google Play services available means
            // GCM, otherwise HMS.
            final String providerName = ObsalioProviderChecker.isGoogleApiAvailable(context) ? "GCM" : "HMS";
            Obsalio.logger().d(providerName + " registration succeeded.\n Token = " + token);
            stateManager.putPushToken(token);
            requestSender.sendRequestPushRegister(token);
        }

        final Bundle bundle = new Bundle();
        bundle.putString(KEY_SENDER_ID, senderId);
        bundle.putString(KEY_TOKEN, token);
        final Intent pushIntent = new Intent("com.obsalio.push.intent.REGISTER");
        pushIntent.putExtras(bundle);
        // Limiting the broadcast to this package keeps the sender id and token inside the host
        // app.
        pushIntent.setPackage(context.getPackageName());
        context.sendBroadcast(pushIntent);
    }

    /**
     * A parsed push passes the show-once check, may report delivery, and is then dispatched by its
     * push type; types not listed do nothing further.
     */
    void handlePushMessage(final Context context, final String senderId, final Bundle bundle) {
        if (bundle.containsKey(KEY_PUSH_DATA)) {
            final ObsalioPushObject pushObject =
                    notificationHelper.createPushObjectFromBundle(bundle);
            // A bundle that can't be turned into a push object is dropped, without the RECEIVE
            // broadcast the other paths send.
            if (pushObject == null) {
                return;
            }

            Obsalio.logger().json(bundle.getString(KEY_PUSH_DATA));

            // Show-once compares only with the single last shown id: for pushes A, A the second is
            // suppressed, but for A, B, A the last A shows again.
            if (pushObject.isShowOnce()) {
                final String lastShownPushId = stateManager.getLastShownPushId();
                if (TextUtils.equals(lastShownPushId, pushObject.getPushId())) {
                    return;
                }
                // Stored before the type dispatch, so even a push whose type then shows nothing
                // counts as shown.
                stateManager.putLastShownPushId(pushObject.getPushId());
            }
            // The delivery event is sent before the dispatch and for any type, including those
            // that then show nothing.
            if (pushObject.isDeliveryRequested()) {
                final EventPushReceive event = new EventPushReceive(pushObject.getPushId());
                requestSender.sendRequestEvent(event);
                Obsalio.logger().d("Send push received event.");
            }
            switch (pushObject.getPushType()) {
                case 1:
                case 2:
                    // Types 1 and 2 record the push and instance ids as the current ones, start
                    // the asynchronous notification chain, and broadcast RECEIVE right away
                    // without waiting for the images.
                    stateManager.updatePushIdAndPushInstanceId(pushObject.getPushId(),
                            pushObject.getPushInstanceId());
                    createBasicNotificationAndCallApplyStyle(context, bundle, pushObject);
                    sendPushReceivedBroadcast(context, senderId, bundle);
                    Obsalio.logger().d("Show push notification.");
                    break;
                case 3:
                    // The popup is stored before any check, so it stays available when it can't be
                    // shown now; it is performed at once if canPopupOnHome allows it, or if the
                    // app is in the foreground with UI presentation allowed.
                    final Popup popup = new Popup(pushObject.getPushId(),
                            pushObject.getPushInstanceId(),
                            pushObject.getPushAction(),
                            pushObject.getPopupExpirationTime());
                    stateManager.putPopup(popup);
                    if (popup.canPopupOnHome()
                            || (stateManager.isAppOnForeground() && stateManager.isAllowUIPresentation())) {
                        actionPerformer.performAction(context, pushObject.getPushAction());
                        Obsalio.logger().d("Present popup.");
                    } else {
                        Obsalio.logger().d("Store popup for future presentation.");
                    }
                    break;
                case 6:
                    // Type 6 posts nothing and only hands the payload to the app's own receivers.
                    sendPushReceivedBroadcast(context, senderId, bundle);
                    Obsalio.logger().d("Silent push received.");
                    break;
                case 8:
                    // Config is refetched only for a newer version: stored 3 and push 4 sends a
                    // request, while a push carrying 3 or lower is ignored.
                    if (stateManager.getAppConfigVersion() < pushObject.getAppConfigVersion()) {
                        requestSender.sendRequestAppConfig();
                    }
                    Obsalio.logger().d("Config push received.");
                    break;
                case 10:
                    // The in-app message is stored first, then shown only when the app is in the
                    // foreground, UI presentation is allowed and no other in-app message is on
                    // screen; otherwise it waits in StateManager.
                    final InAppMessage inAppMessage =
                            new InAppMessage(pushObject.getInAppMessageAction(),
                                    pushObject.getPushId(),
                                    pushObject.getPushInstanceId(),
                                    pushObject.getPushAction(),
                                    pushObject.getPopupExpirationTime());
                    stateManager.putInAppMessage(inAppMessage);
                    if (stateManager.isAppOnForeground()
                            && stateManager.isAllowUIPresentation()
                            && !inAppMessageProvider.isShown()) {
                        inAppMessageProvider.show(context, inAppMessage);
                        Obsalio.logger().d("Present in-app message.");
                    } else {
                        Obsalio.logger().d("Store in-app message for future presentation.");
                    }
                    break;
                default:
            }
        } else { // No push data!
            // The unchanged bundle is still passed on, so the app's receivers get messages that
            // carry no push data.
            sendPushReceivedBroadcast(context, senderId, bundle);
        }
    }

    /**
     * The ids are recorded as current before the open event is sent and the action performed, and
     * the image cache for this push is cleared last.
     */
    void handlePushOpen(final Context context, final ObsalioPushObject pushObject) {
        if (pushObject == null) {
            return;
        }

        stateManager.updatePushIdAndPushInstanceId(pushObject.getPushId(), pushObject.getPushInstanceId());

        final EventPushOpen event = new EventPushOpen(pushObject.getPushId(), pushObject.getPushInstanceId());
        requestSender.sendRequestEvent(event);

        actionPerformer.performAction(context, pushObject.getPushAction());

        imageFetcher.clearCache(pushObject.getPushId());

        Obsalio.logger().d("Send push opened event.");
    }

    /**
     * Handles a tap on one carousel item: position indexes the style's carousel list, that item's
     * id goes into the open event, and the item's own action runs instead of the push action.
     */
    void handleCarouselPushOpen(final Context context, final ObsalioPushObject pushObject, final int id, final int position) {
        if (pushObject == null)
            return;

        // The notification is cancelled under the id it was posted with, and
        // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade so the action's result is
        // visible.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(manager != null)
            manager.cancel(id);

        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        stateManager.updatePushIdAndPushInstanceId(pushObject.getPushId(), pushObject.getPushInstanceId());

        ObsalioCarouselObject carouselItem = pushObject.getPushStyle().getCarouselObjects().get(position);

        final EventPushOpen event = new EventPushOpen(pushObject.getPushId(), pushObject.getPushInstanceId(), carouselItem.getId());
        requestSender.sendRequestEvent(event);

        actionPerformer.performAction(context, carouselItem.getAction());

        imageFetcher.clearCache(pushObject.getPushId());

        // Marks the notification with this id as no longer shown in the helper's state.
        notificationHelper.setNotificationState(id, false);

        Obsalio.logger().d("Send carousel push opened event.");
    }

    /**
     * The dismiss event carries only the push id, without the instance id, and the current push
     * ids in StateManager are left as they are.
     */
    void handlePushDismiss(final ObsalioPushObject pushObject, final int id) {
        if (pushObject == null) {
            return;
        }

        final EventPushDismiss event = new EventPushDismiss(pushObject.getPushId());
        requestSender.sendRequestEvent(event);

        imageFetcher.clearCache(pushObject.getPushId());

        notificationHelper.setNotificationState(id, false);

        Obsalio.logger().d("Send push dismissed event.");
    }

    /**
     * Follows handleCarouselPushOpen for an action button: the open event carries the button's id
     * and the button's action runs, after the notification is cancelled and the shade collapsed.
     */
    void handlePushButtonClicked(final Context context, final ObsalioPushObject pushObject, final ObsalioInteractiveAction action, final int id) {
        if (pushObject == null)
            return;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(manager != null)
            manager.cancel(id);

        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        stateManager.updatePushIdAndPushInstanceId(pushObject.getPushId(), pushObject.getPushInstanceId());

        final EventPushOpen event = new EventPushOpen(pushObject.getPushId(), pushObject.getPushInstanceId(), action.getId());
        requestSender.sendRequestEvent(event);

        actionPerformer.performAction(context, action.getAction());

        notificationHelper.setNotificationState(id, false);

        Obsalio.logger().d("Send push opened event for action button click.");
    }

    /**
     * Returns quietly when there is no action or the action has no payload, so callers can pass
     * along whatever they received.
     */
    void performActionForInteractiveAction(final Context context, final ObsalioInteractiveAction action) {
        if(action == null || action.getAction() == null)
            return;
        actionPerformer.performAction(context, action.getAction());
    }

    /**
     * Replays a push from inside the app: type 1 runs its action directly, type 2 with interactive
     * actions shows a dialog whose buttons run them, and other types are ignored.
     */
    void handlePushObject(final Context context, final ObsalioPushObject pushObject) {
        switch (pushObject.getPushType()) {
            case 1:
                actionPerformer.performAction(context, pushObject.getPushAction());
                break;
            case 2:
                final List<ObsalioInteractiveAction> interactiveActions =
                        pushObject.getInteractiveActions();

                // With no buttons defined the dialog is skipped and the push's own action runs, as
                // for type 1.
                if(interactiveActions == null
                        || interactiveActions.isEmpty()) {
                    actionPerformer.performAction(context, pushObject.getPushAction());
                    return;
                }

                final ObsalioPushStyle pushStyle = pushObject.getPushStyle();

                // The context has to be able to host a window, such as an Activity, because
                // builder.show() attaches the dialog to it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                if(!TextUtils.isEmpty(pushStyle.getContentTitle()))
                    builder.setTitle(pushStyle.getContentTitle());

                // The big content text is preferred as the message; the plain content text is the
                // fallback.
                if(!TextUtils.isEmpty(pushStyle.getBigContentText()))
                    builder.setMessage(pushStyle.getBigContentText());
                else
                    builder.setMessage(pushStyle.getContentText());

                // The first action always becomes the positive button, since the list is known to
                // be non-empty here.
                final ObsalioInteractiveAction firstAction = interactiveActions.get(0);
                builder.setPositiveButton(firstAction.getActionTitle(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actionPerformer.performAction(context, firstAction.getAction());
                    }
                });

                // A second button is added only for exactly two actions; with three or more, only
                // the first gets a button.
                if(interactiveActions.size() == 2) {
                    final ObsalioInteractiveAction secondAction = interactiveActions.get(1);
                    builder.setNegativeButton(secondAction.getActionTitle(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            actionPerformer.performAction(context, secondAction.getAction());
                        }
                    });
                }

                builder.show();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the incoming bundle so adding KEY_SENDER_ID leaves the caller's bundle unchanged,
     * then sends RECEIVE only to this app's package.
     */
    private void sendPushReceivedBroadcast(final Context context, final String senderId, final Bundle bundle) {
        final Bundle pushReceivedBundle = new Bundle(bundle);
        pushReceivedBundle.putString(KEY_SENDER_ID, senderId);
        final Intent pushReceivedIntent = new Intent("com.obsalio.push.intent.RECEIVE");
        pushReceivedIntent.putExtras(pushReceivedBundle);
        pushReceivedIntent.setPackage(context.getPackageName());
        context.sendBroadcast(pushReceivedIntent);
    }

    /**
     * Pushes with no style or no content text post nothing. Each image step continues on both
     * success and failure, so a missing image drops only that image, not the notification.
     */
    private void createBasicNotificationAndCallApplyStyle(final Context context,
                                                          final Bundle bundle,
                                                          final ObsalioPushObject pushObject) {
        final ObsalioPushStyle pushStyle = pushObject.getPushStyle();
        if (pushStyle == null || TextUtils.isEmpty(pushStyle.getContentText())) {
            return;
        }

        // The counter is incremented here and the id is passed on, so notifyManager posts this
        // push under its own id even if another push has taken a newer one meanwhile.
        final int id = ObsalioNotificationHelper.NOTIFICATION_ID.incrementAndGet();
        final NotificationCompat.Builder builder =
                notificationHelper.createNotification(bundle, pushObject, id);

        if (!TextUtils.isEmpty(pushStyle.getThumbnailPath())) {
            // A thumbnail, when present, becomes the large icon; returning false lets Glide still
            // deliver the result to its target as usual.
            imageFetcher.fetch(pushStyle.getThumbnailPath(), new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e,
                                            Object model,
                                            Target<Bitmap> target,
                                            boolean isFirstResource) {
                    // A failed thumbnail continues the chain without an icon.
                    checkBigPictureAndContinue(context, bundle, pushObject, builder, id);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model,
                                               Target<Bitmap> target,
                                               DataSource dataSource,
                                               boolean isFirstResource) {
                    builder.setLargeIcon(resource);
                    checkBigPictureAndContinue(context, bundle, pushObject, builder, id);
                    return false;
                }
            });
        } else {
            checkBigPictureAndContinue(context, bundle, pushObject, builder, id);
        }
    }

    /**
     * Picks the style by its numeric type; any type other than 1 to 5 falls back to big text. The
     * big picture, big text and pre-Oreo banner branches post through notifyManager with the id;
     * slider, carousel and product discovery instead hand the builder to CarouselBuilder once
     * their pictures are fetched.
     */
    private void applyStyleToNotificationAndNotifyManager(final Bundle bundle,
                                                          final Context context,
                                                          final ObsalioPushObject pushObject,
                                                          final NotificationCompat.Builder builder,
                                                          final int id) {
        ObsalioPushStyle pushStyle = pushObject.getPushStyle();

        int pushStyleType = pushStyle.getPushStyle();
        switch (pushStyleType) {
            case 1:
                applyStyleBigPicture(context, pushStyle, builder, id);
                break;
            case 2:
                applyStyleSlider(bundle, context, pushObject, builder);
                break;
            case 3 :
                applyStyleCarousel(bundle, context, pushObject, builder);
                break;
            case 4:
                applyStyleProductDiscovery(bundle, context, pushObject, builder);
                break;
            case 5:
                applyStyleBanner(context, pushObject, builder, bundle, id);
                break;
            default:
                applyStyleBigText(context, pushStyle, builder, id);
        }
    }

    /**
     * Fetches every slider picture, then passes bundle and builder to CarouselBuilder.build only
     * if the carousel list is non-empty; this method doesn't post the notification itself.
     */
    private void applyStyleSlider(final Bundle bundle,
                                           final Context context,
                                           final ObsalioPushObject pushObject,
                                           final NotificationCompat.Builder builder) {


        imageFetcher.fetchSliderPictures(pushObject.getPushStyle().getCarouselObjects(),
                new PushImageFetcher.AllCompletedListener() {

                    @Override
                    public void onCompleted() {
                        if(pushObject.getPushStyle().getCarouselObjects().size() != 0) {
                            carouselBuilder.build(bundle, builder);
                        }
                    }
                });
    }

    /**
     * Same flow as applyStyleSlider, using the carousel picture fetch.
     */
    private void applyStyleCarousel(final Bundle bundle,
                                    final Context context,
                                    final ObsalioPushObject pushObject,
                                    final NotificationCompat.Builder builder) {

        imageFetcher.fetchCarouselPictures(pushObject.getPushStyle().getCarouselObjects(),
                new PushImageFetcher.AllCompletedListener() {

                    @Override
                    public void onCompleted() {
                        if(pushObject.getPushStyle().getCarouselObjects().size() != 0) {
                            carouselBuilder.build(bundle, builder);
                        }
                    }
                });
    }

    /**
     * Same flow as applyStyleSlider, using the product discovery picture fetch.
     */
    private void applyStyleProductDiscovery(final Bundle bundle,
                                    final Context context,
                                    final ObsalioPushObject pushObject,
                                    final NotificationCompat.Builder builder) {

        imageFetcher.fetchProductDiscoveryPictures(pushObject.getPushStyle().getCarouselObjects(),
                new PushImageFetcher.AllCompletedListener() {

                    @Override
                    public void onCompleted() {
                        if(pushObject.getPushStyle().getCarouselObjects().size() != 0) {
                            carouselBuilder.build(bundle, builder);
                        }
                    }
                });
    }


    /**
     * From Oreo on, the banner is rendered by a scheduled job that gets the push object as JSON,
     * because a PersistableBundle holds only simple values and strings; earlier versions fill a
     * RemoteViews in an AsyncTask and post from onPostExecute.
     */
    private void applyStyleBanner(final Context context,
                                  final ObsalioPushObject pushObject,
                                  final NotificationCompat.Builder builder,
                                  final Bundle bundle,
                                  final int id) {

        if (ObsalioUtils.isVersionOreo()) {
            final JobScheduler jobScheduler= (JobScheduler) context
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE);

            final String pushObjectJson = GsonUtil.gson().toJson(pushObject);

            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putString("npo", pushObjectJson);

            // This branch takes a new id from the counter and uses it both as the job id and as
            // the banner_id extra, rather than the id passed in.
            final int notificationId = ObsalioNotificationHelper.NOTIFICATION_ID.incrementAndGet();
            persistableBundle.putInt("banner_id", notificationId);

            jobScheduler.schedule(ObsalioBannerJobService.newJobInfo(context, notificationId, persistableBundle, bundle));
        } else {

            // The RemoteViews is filled off the main thread and handed to the builder only in
            // onPostExecute.
            final RemoteViews contentView = new RemoteViews(context.getApplicationContext()
                    .getPackageName(),
                    R.layout.obsalio_banner_notification_item);

            final ObsalioPushStyle bannerStyle = pushObject.getPushStyle();

            new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... voids) {
                    // Each non-empty image path is first passed to GlideUtil.downloadOnly, then
                    // loaded as a bitmap into its view in a second pass; an empty path leaves the
                    // layout's own image.
                    if(!TextUtils.isEmpty(bannerStyle.getBackgroundImagePath())) {
                        GlideUtil.downloadOnly(context, bannerStyle.getBackgroundImagePath());
                    }

                    if(!TextUtils.isEmpty(bannerStyle.getLeftBannerImagePath())) {
                        GlideUtil.downloadOnly(context, bannerStyle.getLeftBannerImagePath());
                    }

                    if(!TextUtils.isEmpty(bannerStyle.getRightBannerImagePath())) {
                        GlideUtil.downloadOnly(context, bannerStyle.getRightBannerImagePath());
                    }

                    if(!TextUtils.isEmpty(bannerStyle.getMiddleBannerImagePath())) {
                        GlideUtil.downloadOnly(context, bannerStyle.getMiddleBannerImagePath());
                    }

                    if(!TextUtils.isEmpty(bannerStyle.getBackgroundImagePath()))
                        contentView.setImageViewBitmap(R.id.ivBanner, GlideUtil.loadImageBitmap(context, bannerStyle.getBackgroundImagePath()));

                    if(!TextUtils.isEmpty(bannerStyle.getLeftBannerImagePath()))
                        contentView.setImageViewBitmap(R.id.ivLeft, GlideUtil.loadImageBitmap(context, bannerStyle.getLeftBannerImagePath()));

                    if(!TextUtils.isEmpty(bannerStyle.getRightBannerImagePath()))
                        contentView.setImageViewBitmap(R.id.ivRight, GlideUtil.loadImageBitmap(context, bannerStyle.getRightBannerImagePath()));

                    if(!TextUtils.isEmpty(bannerStyle.getMiddleBannerImagePath()))
                        contentView.setImageViewBitmap(R.id.ivMiddle, GlideUtil.loadImageBitmap(context, bannerStyle.getMiddleBannerImagePath()));

                    if(!TextUtils.isEmpty(bannerStyle.getBannerText()))
                        contentView.setTextViewText(R.id.tvBanner, bannerStyle.getBannerText());

                    // Color.parseColor throws IllegalArgumentException for a string it can't
                    // parse, such as a name it doesn't know; the layout's text colour is kept then.
                    if(!TextUtils.isEmpty(bannerStyle.getTextColor())) {
                        try {
                            contentView.setInt(R.id.tvBanner, "setTextColor", Color.parseColor(bannerStyle.getTextColor()));
                        } catch (IllegalArgumentException ignored) {
                        }
                    }

                    // A font size of 0 means none was given and the layout's size stays; any other
                    // value is set in sp, the unit TextView.setTextSize(float) uses.
                    if(!(0 == bannerStyle.getTextFontSize()))
                        contentView.setFloat(R.id.tvBanner, "setTextSize", (float) bannerStyle.getTextFontSize());

                    return true;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // onPostExecute runs on the main thread after doInBackground, so the
                    // notification is posted only after every image has been set.
                    builder.setCustomContentView(contentView);
                    notifyManager(builder, id);
                }
            }.execute();



        }
    }

    /**
     * Summary text falls back to the content text only when no sub text is set. If the big picture
     * fails to load, the notification is still posted, as big text.
     */
    private void applyStyleBigPicture(final Context context,
                                      final ObsalioPushStyle pushStyle,
                                      final NotificationCompat.Builder builder,
                                      final int id) {
        final NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        if(!TextUtils.isEmpty(pushStyle.getBigContentTitle())) {
            bigPictureStyle.setBigContentTitle(pushStyle.getBigContentTitle());
        }
        if(TextUtils.isEmpty(pushStyle.getSubText())) {
            bigPictureStyle.setSummaryText(pushStyle.getContentText());
        }
        imageFetcher.fetchBigPicture(pushStyle.getBigPicturePath(), new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e,
                                        Object model,
                                        Target<Bitmap> target,
                                        boolean isFirstResource) {
                Obsalio.logger().d("Push image cannot be downloaded. Simple text push will be shown!");
                applyStyleBigText(context, pushStyle, builder, id);
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource,
                                           Object model,
                                           Target<Bitmap> target,
                                           DataSource dataSource,
                                           boolean isFirstResource) {
                bigPictureStyle.bigPicture(resource);
                builder.setStyle(bigPictureStyle);
                notifyManager(builder, id);
                return false;
            }
        });
    }

    /**
     * Big text prefers the big content text, else the content text, which
     * createBasicNotificationAndCallApplyStyle has already required to be non-empty; it posts at
     * once, with no image to wait for.
     */
    private void applyStyleBigText(final Context context,
                                   final ObsalioPushStyle pushStyle,
                                   final NotificationCompat.Builder builder,
                                   final int id) {
        final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        if(!TextUtils.isEmpty(pushStyle.getBigContentTitle())) {
            bigTextStyle.setBigContentTitle(pushStyle.getBigContentTitle());
        }
        if(!TextUtils.isEmpty(pushStyle.getBigContentText())) {
            bigTextStyle.bigText(pushStyle.getBigContentText());
        } else {
            bigTextStyle.bigText(pushStyle.getContentText());
        }
        builder.setStyle(bigTextStyle);
        notifyManager(builder, id);
    }

    /**
     * Second image step: loads the large icon when a path is set, replacing any thumbnail already
     * set as the large icon, then moves on to the style step whether the load succeeds or fails.
     */
    private void checkBigPictureAndContinue(final Context context,
                                            final Bundle bundle,
                                            final ObsalioPushObject pushObject,
                                            final NotificationCompat.Builder builder,
                                            final int id) {
        ObsalioPushStyle pushStyle = pushObject.getPushStyle();

        if (!TextUtils.isEmpty(pushStyle.getLargeIconPath())) {
            imageFetcher.fetchLargeIcon(pushStyle.getLargeIconPath(), new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e,
                                            Object model,
                                            Target<Bitmap> target,
                                            boolean isFirstResource) {
                    applyStyleToNotificationAndNotifyManager(bundle, context, pushObject, builder, id);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource,
                                               Object model,
                                               Target<Bitmap> target,
                                               DataSource dataSource,
                                               boolean isFirstResource) {
                    builder.setLargeIcon(resource);
                    applyStyleToNotificationAndNotifyManager(bundle, context, pushObject, builder, id);
                    return false;
                }
            });
        } else {
            applyStyleToNotificationAndNotifyManager(bundle, context, pushObject, builder, id);
        }
    }

    /**
     * Posts under the id taken when this push's notification was created.
     */
    private void notifyManager(final NotificationCompat.Builder builder, final int id) {
        // builder.build() runs only here, after every style step has finished changing the
        // builder.
        notificationHelper.notifyNotification(id, builder.build());
    }

}
