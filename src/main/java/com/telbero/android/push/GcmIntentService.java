/*
 * Turns incoming cloud messages into system notifications that reopen the app's main screen.
 * onHandleIntent reads the message type, and only regular messages go on. They pass first to
 * checkTabletLayout, which sets the isTablet field, and then to showNotification, which reads that
 * field to choose the tablet or smartphone activity as the target. The notification carries the
 * message id under the same extras key that SGActivityMain.handlePushIntent reads when the
 * activity opens. Send-error and deleted messages are only logged.
 */
package com.telbero.android.push;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.telbero.android.app12884.R;
import com.telbero.android.lib.push.PushService;
import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

/**
 * Handles incoming GCM messages and shows them as notifications that open the
 * smartphone or tablet activity.
 */
public class GcmIntentService extends IntentService implements PushService {

    protected String tag = getClass().getSimpleName();
    private NotificationManager notificationManager;
    /**
     * Written by checkTabletLayout just before each showNotification call and read there to choose
     * the target activity; false until first set.
     */
    private boolean isTablet;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * Uses the same three-part test as SGStartupPage.onCreate, so the notification targets the
     * activity the launcher picked: a large or extra-large screen, API 11 or later, and the
     * isTablet resource flag must all hold.
     */
    private void checkTabletLayout() {
        if (isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp)) {
            isTablet = true;
        } else {
            isTablet = false;
        }
    }

    /**
     * Only bundles carrying a "telbero" id produce a notification. A null title or text is passed
     * on as is, and bundles without an id are logged and dropped.
     */
    private void showNotification(Bundle bundle) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        final String notificationId = bundle.getString("telbero");
        if (notificationId != null) {
            final String title = bundle.getString("title");
            final String text = bundle.getString("text");
            final Bundle extrasIntent = new Bundle();
            // Only the id is passed on to the activity, where handlePushIntent reads it back from
            // the extras.
            extrasIntent.putString("telbero", notificationId);
            Log.i(tag, "building notification with notificationId: " + notificationId);

            Intent resultIntent;
            if (isTablet) {
                resultIntent = new Intent(this, SGActivityTablet.class);
            } else {
                resultIntent = new Intent(this, SGActivitySmartphone.class);
            }
            resultIntent.putExtras(extrasIntent);
            // CLEAR_TOP together with SINGLE_TOP lets a running instance of the activity receive
            // this intent in onNewIntent instead of a new instance being stacked on top.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The id's hash is the request code, so messages with different ids keep separate
            // pending intents. The same id reuses one, with FLAG_UPDATE_CURRENT swapping in the
            // new extras, and FLAG_ONE_SHOT lets it fire once.
            final PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId.hashCode(), resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentTitle(title)
                    .setContentText(text).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.telbero_icon));

            // On API 19 the app icon is used as the small icon; on API 21 the cart icon is used
            // instead.
            if (isLegacySdk()) {
                builder.setSmallIcon(R.drawable.telbero_icon);
            } else {
                builder.setSmallIcon(R.drawable.push_shopping_cart_icon);
            }
            builder.setContentIntent(contentIntent);
            // Tag and numeric id both come from the message id, so a second message with the same
            // id replaces the shown notification rather than adding another.
            notificationManager.notify(notificationId, notificationId.hashCode(), builder.build());
        } else {
            Log.w(tag, "can not perform sendNotificationTest() => notificationId is null.");
        }
    }

    private static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    private static boolean isLegacySdk() {
        // True for every API level up to and including 19, the reverse comparison of isSdkAtLeast.
        return Build.VERSION_CODES.KITKAT >= Build.VERSION.SDK_INT;
    }

    private boolean isScreenSizeAtLeast(int size) {
        // Keeps only the size bits of screenLayout. Because the size constants rise with screen
        // size, a LARGE bound lets both large and extra-large screens pass.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= size;
    }

    private static boolean isHoneycombOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
    }

    private boolean isLargeScreen() {
        return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(tag, "GCMIntentService - onHandleIntent");
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // An empty extras bundle skips all handling but still reaches the completion call below.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                Log.e(tag, "PushMessageType : Error");
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                Log.i(tag, "PushMessageType : Deleted");
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Log.i(tag, "It is regular message type. Send notification...");
                checkTabletLayout();
                showNotification(extras);
            }
        }
        // Reached on every path through this method, so the receiver's completion step runs once
        // for each delivered intent, whatever its type.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
