/*
 * Makes the push overlay of the activity last given to setActivity visible and loads the
 * notification's page, whose URL is the configured API URL followed by "push/" and the id.
 * setActivity must be called first.
 */
package com.telbero.android.lib.controller.push;

import android.view.View;

import com.telbero.android.lib.view.SGActivityAbstract;

/** Opens a push notification's page in the main activity's push overlay. */
public class PushNotificationHandler {

    private SGActivityAbstract activity;

    public void setActivity(SGActivityAbstract activity) {
        this.activity = activity;
    }

    public void openNotification(String notificationId) {
        activity.pushOverlayContainer.setVisibility(View.VISIBLE);
        activity.pushOverlayContainer.loadUrl(SGActivityAbstract.apiUrl + "push/" + notificationId);
    }
}
