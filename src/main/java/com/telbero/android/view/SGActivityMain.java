/*
 * Main-screen base shared by the smartphone and tablet activities, which call its handlers from
 * their own onCreate. onCreate installs crash and error reporting and passes resource-based
 * settings to initConfiguration before the base class runs its own onCreate. handlePushIntent and
 * handleDeepLink both read getIntent, so onNewIntent swaps in the new intent before calling them;
 * push ids come from notifications built by GcmIntentService. The server-config dialog's callbacks
 * lead either to checkAppVersion or out of the screen.
 */
package com.telbero.android.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.telbero.android.app.AppComponents;
import com.telbero.android.app12884.R;
import com.telbero.android.controller.provider.SGClientContentProvider;
import com.telbero.android.lib.controller.CrashHandler;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.controller.deeplink.DeepLinkHandler;
import com.telbero.android.lib.controller.push.PushNotificationHandler;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;
import com.telbero.android.lib.view.custom.dialog.ServerConfigDialogListener;

/**
 * Main activity of the app. It has two concrete extending classes -
 * {@link SGActivitySmartphone} and {@link SGActivityTablet}.
 */
public class SGActivityMain extends SGActivityAbstract implements ServerConfigDialogListener {

    /**
     * Static, so it outlives a single activity instance within the process, and an intent
     * delivered again with the same id is not opened twice. Only the last id is kept, so ids A,
     * then B, then A again each get opened.
     */
    private static String openedNotificationId;

    private void setupErrorLogging() {
        errorLogger = ErrorLogger.getInstance(this);
        errorLogger.setReportUrl("https://api.store.example/applog/error");
        errorLogger.setLogLevel(Log.ERROR);
    }

    private void setupCrashHandler() {
        // In debug mode no crash handler is installed, and the default uncaught-exception handling
        // stays in place.
        if (!isDebugMode()) {
            crashHandler = CrashHandler.getInstance(this);
            ((CrashHandler) crashHandler).setReportUrl("https://api.store.example/applog/crash");
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    }

    /**
     * Init java members via resources
     * 
     */
    private void initFromResources() {
        // Same tablet test as SGStartupPage and GcmIntentService, so configuration agrees with the
        // activity that was launched.
        boolean isTablet = isLargeScreen() && isHoneycombOrLater() && getResources().getBoolean(R.bool.isTabletApp);
        boolean isDebug = getResources().getBoolean(R.bool.debug);
        String codeBase = getResources().getString(R.string.codeBase);
        String serverApiKey = getResources().getString(R.string.serverApiKey);
        String appIdentifier = getResources().getString(R.string.appIdentifier);
        String apiUrl = getResources().getString(R.string.apiUrl);

        // Every value comes from resources except the authority, which is taken from the content
        // provider.
        initConfiguration(serverApiKey, SGClientContentProvider.getAuthority(), codeBase, isDebug, isTablet,
                appIdentifier, apiUrl);
    }

    @Override
    public void openPushNotification(String notificationId) {
        PushNotificationHandler pushHandler = AppComponents.getPushNotificationHandler();
        pushHandler.setActivity(this);
        pushHandler.openNotification(notificationId);
    }

    /**
     * This method checks the intent for a push notification to open.
     * 
     * @return boolean true if a push notification was found and opened
     */
    protected boolean handlePushIntent() {
        // Stays false when extras are missing, when the id is missing, or when the id equals the
        // last one opened.
        boolean messageFound = false;
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();

        if (extras != null) {
            final String notificationId = extras.getString("telbero");

            if (notificationId != null) {
                if (openedNotificationId != null && notificationId.equals(openedNotificationId)) {
                    Log.i(logTag, "checkPushMessage => notification with id: " + notificationId + " was already opened.");
                } else {
                    if (isDebugMode()) {
                        Toast.makeText(this, "checkPushMessage => open push notification with notificationId: "
                                + notificationId, Toast.LENGTH_LONG).show();
                    }
                    Log.d(logTag, "checkPushMessage => open push notification with notificationId: " + notificationId);
                    openedNotificationId = notificationId;
                    messageFound = true;
                    openPushNotification(notificationId);
                }
            } else {
                Log.w(logTag, "checkPushMessage => no notification found with id: " + notificationId);
            }
        } else {
            Log.i(logTag, "checkPushMessage => no notification found.");
        }
        return messageFound;
    }

    /**
     * This method handles possible deep links from other apps
     */
    protected void handleDeepLink() {
        final Intent intent = getIntent();
        // Only intents carrying a data URI, such as an App Link, reach the deep-link handler;
        // plain launches are ignored here.
        if (intent != null) {
            final Uri data = intent.getData();
            if (data != null) {
                DeepLinkHandler deepLinkHandler = AppComponents.getDeepLinkHandler();
                deepLinkHandler.setActivity(this);
                deepLinkHandler.openDeepLink(data);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.telbero.android.lib.view.SGActivityAbstract#checkAppVersion()
     */
    @Override
    protected void checkAppVersion() {
        // Stays null if the package lookup fails, and null is then passed on to checkVersion.
        String versionName = null;
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Fetched and bound to this activity only on the first call; later calls reuse the same
        // handler.
        if (versionCheckHandler == null) {
            versionCheckHandler = AppComponents.getVersionCheckHandler();
            versionCheckHandler.setActivity(this);
        }
        if (null != versionCheckHandler) {
            versionCheckHandler.checkVersion(versionName);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.telbero.android.lib.view.custom.dialog.ServerConfigDialogListener#onOkClick(com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog)
     */
    @Override
    public void onOkClick(SGServerConfigDialog dialog) {
        // On the debug startup path in the subclasses, the dialog is shown instead of checking the
        // version, so confirming it is what starts the check.
        checkAppVersion();
    }

    /*
     * (non-Javadoc)
     * @see com.telbero.android.lib.view.custom.dialog.ServerConfigDialogListener#onCancelClick(com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog)
     */
    @Override
    public void onCancelClick(SGServerConfigDialog dialog) {
        // Cancelling the server-config dialog acts like pressing the back button.
        onBackPressed();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Crash and error reporting are installed before the other setup steps run, and the
        // configuration is set before super.onCreate.
        setupCrashHandler();
        setupErrorLogging();
        initFromResources();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.FragmentActivity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(logTag, "call onNewIntent with intent: " + intent);
        super.onNewIntent(intent);
        // Without this, getIntent keeps returning the intent that first started the activity, and
        // both handlers below would read its stale extras and data.
        setIntent(intent); // needed for getIntent
        handlePushIntent();
        // handle App Links (http Links)
        handleDeepLink();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
