package com.telbero.android.lib.controller.activity;

/** Marks a main activity, whose destruction ends its ActivityLifecycleHandler. */
public interface MainActivityCallbacks {
}
