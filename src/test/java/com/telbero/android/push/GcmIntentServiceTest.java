/*
 * Sends GCM-style broadcasts through the app so that GcmBroadcastReceiver starts GcmIntentService,
 * then runs the service's onHandleIntent directly and inspects the notifications it posts. A
 * message with an id in the "telbero" extra must become a notification tagged with that id,
 * numbered with the id's hashCode, showing the title and text. Tapping it must open the smartphone
 * activity, or the tablet activity on a large screen, with the id attached. Error, deleted and
 * id-less messages must post nothing.
 */
package com.telbero.android.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.telbero.android.view.SGActivitySmartphone;
import com.telbero.android.view.SGActivityTablet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    /** Broadcasts the message as GCM does and runs the service that the receiver starts. */
    private void receive(Intent message) {
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()));
        shadowOf(app.getMainLooper()).idle();
        // Robolectric records started services instead of running them, so the service is built
        // and run here with the intent the receiver produced.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
    }

    private void assertNotificationOpens(Class<?> activityClass) {
        receive(new Intent().putExtra("telbero", "7").putExtra("title", "Sale").putExtra("text", "Half price"));
        Notification notification = notifications.getNotification("7", "7".hashCode());
        assertEquals("Sale", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(activityClass.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("telbero"));
    }

    @Test
    public void messageBecomesNotificationOpeningSmartphoneActivity() {
        assertNotificationOpens(SGActivitySmartphone.class);
    }

    /**
     * The "large" qualifier gives the device a large screen layout, so the tablet activity is
     * expected.
     */
    @Test
    @Config(qualifiers = "large")
    public void onLargeScreenNotificationOpensTabletActivity() {
        assertNotificationOpens(SGActivityTablet.class);
    }

    @Test
    public void errorDeletedAndIdlessMessagesPostNothing() {
        receive(new Intent().putExtra("message_type", "send_error").putExtra("telbero", "8"));
        receive(new Intent().putExtra("message_type", "deleted_messages").putExtra("telbero", "9"));
        receive(new Intent().putExtra("title", "no id"));
        assertEquals(0, notifications.size());
    }
}
