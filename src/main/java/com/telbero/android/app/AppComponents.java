/*
 * Creates one push, one deep-link and one version-check handler when the application starts and
 * keeps them in static fields, so every activity gets the same objects through the static getters.
 * It also keeps itself in a static field so that getPreferences can reach the default shared
 * preferences without a Context argument. Each getter returns null if it is called before onCreate
 * has run.
 */
package com.telbero.android.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telbero.android.lib.controller.deeplink.DeepLinkHandler;
import com.telbero.android.lib.controller.push.PushNotificationHandler;
import com.telbero.android.lib.controller.version.VersionCheckHandler;

/**
 * The app's Application: it creates the handlers that the activities share and hands them out.
 */
public class AppComponents extends Application {

    private static AppComponents instance;
    private static PushNotificationHandler pushNotificationHandler;
    private static DeepLinkHandler deepLinkHandler;
    private static VersionCheckHandler versionCheckHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // getPreferences reads this field, so it needs onCreate to have run first.
        instance = this;
        pushNotificationHandler = new PushNotificationHandler();
        deepLinkHandler = new DeepLinkHandler();
        versionCheckHandler = new VersionCheckHandler();
    }

    public static PushNotificationHandler getPushNotificationHandler() {
        return pushNotificationHandler;
    }

    public static DeepLinkHandler getDeepLinkHandler() {
        return deepLinkHandler;
    }

    public static VersionCheckHandler getVersionCheckHandler() {
        return versionCheckHandler;
    }

    /** The app's default preferences, which SGServerConfigDialog writes too. */
    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }
}
