/*
 * Logs one info line under a fixed tag for each lifecycle event of every activity in the app: the
 * activity's simple class name, then the event, for example "SGActivitySmartphone paused". The
 * constructor stores the main activity. When that same object is destroyed, the handler
 * unregisters itself from the application, and later activities are no longer logged.
 */
package com.telbero.android.lib.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.telbero.android.lib.controller.activity.MainActivityCallbacks;

/**
 * Logs the app's activity lifecycle until the main activity that registered it is destroyed.
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityLifecycle";
    private final MainActivityCallbacks mainActivity;

    public ActivityLifecycleHandler(MainActivityCallbacks mainActivity) {
        this.mainActivity = mainActivity;
    }

    private void log(Activity activity, String event) {
        Log.i(TAG, activity.getClass().getSimpleName() + " " + event);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        log(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log(activity, "stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        log(activity, "saving state");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "destroyed");
        // This compares identity, not equality. Only the object passed to the constructor ends the
        // logging; other destroyed activities are logged, and logging goes on.
        if (activity == mainActivity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
