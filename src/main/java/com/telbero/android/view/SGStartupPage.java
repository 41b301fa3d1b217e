/*
 * Launcher step that decides on each start whether the tablet or the smartphone main activity
 * should run, starts it and finishes itself. The test requires a large or extra-large screen, API
 * 11 or later and the isTablet resource flag, the same test used in SGActivityMain and
 * GcmIntentService. Before starting, it disables the component of the activity that was not
 * chosen, with DONT_KILL_APP keeping the process running.
 */
package com.telbero.android.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.telbero.android.app12884.R;

public class SGStartupPage extends Activity {

    // Disables the given activity component without killing the app
    private void disableComponent(Context context, Class<? extends Activity> componentClass) {
        // A null context or class makes this do nothing.
        if (null == context || null == componentClass) {
            return;
        }

        ComponentName component = new ComponentName(context, componentClass);
        context.getPackageManager().setComponentEnabledSetting(component,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    private boolean isScreenSizeAtLeast(int size) {
        // Against the LARGE bound, both large and extra-large sizes pass.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= size;
    }

    private static boolean isHoneycombOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
    }

    private boolean isLargeScreen() {
        return isScreenSizeAtLeast(Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    public void launchTabletActivity() {
        disableComponent(this, SGActivitySmartphone.class);
        startActivityAndFinish(new Intent(getBaseContext(), SGActivityTablet.class), null);
    }

    /**
     * A null intent starts nothing and leaves this page open; a null bundle adds no extras.
     * Calling finish right after the start removes this page from the back stack.
     */
    protected void startActivityAndFinish(Intent intent, Bundle bundle) {
        if (null != intent) {
            if (null != bundle) {
                intent.putExtras(bundle);
            }
            startActivityForResult(intent, 0);
            finish();
        }
    }

    public void launchSmartphoneActivity() {
        disableComponent(this, SGActivityTablet.class);
        startActivityAndFinish(new Intent(getBaseContext(), SGActivitySmartphone.class), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp)) {
            launchTabletActivity();
        } else {
            launchSmartphoneActivity();
        }
    }
}
