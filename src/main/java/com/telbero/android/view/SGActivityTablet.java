/*
 * Tablet variant of the main screen, chosen by SGStartupPage for large screens. It runs the shared
 * setup in SGActivityMain.onCreate, inflates the tablet layout and binds the tablet containers to
 * the inherited fields, then handles the launching push id and deep link. In debug builds a
 * server-config dialog can take the place of the version check until the user confirms it.
 */
package com.telbero.android.view;

import android.os.Bundle;

import com.telbero.android.app.AppComponents;
import com.telbero.android.app12884.R;
import com.telbero.android.lib.controller.ActivityLifecycleHandler;
import com.telbero.android.lib.controller.activity.MainActivityCallbacks;
import com.telbero.android.lib.view.custom.dialog.SGServerConfigDialog;

/**
 * This class is the implementation of the {@link SGActivityMain} for the usage on
 * tablets. The opposite is the {@link SGActivitySmartphone} class.
 * 
 * 
 */
public class SGActivityTablet extends SGActivityMain implements MainActivityCallbacks {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_tablet_main_layout);

        // These view ids belong to the tablet layout and are all assigned before initLayout runs.
        mainContentContainer = findViewById(R.id.flMainContentTablet);
        navigationBarContainer = findViewById(R.id.flNavigationBarTablet);
        menuBarContainer = findViewById(R.id.flMenuBarTablet);
        scannerContainer = findViewById(R.id.flScannerTablet);
        navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerTablet);

        splashScreenContainer = findViewById(R.id.sgSplashScreenContainerTablet);
        pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerTablet);

        super.initLayout();

        // Handles only the intent that created this instance; any later intent comes in through
        // onNewIntent.
        handlePushIntent();
        handleDeepLink();

        // Register new local activity lifecycle callback
        getApplication().registerActivityLifecycleCallbacks(
                new ActivityLifecycleHandler(this));

        /*
         * For Debug purpose only: This dialog appears after start up and allows to change the
         * server-config.
         */
        if (isDebugMode()) {
            // A missing preference reads as 1, which shows the dialog.
            final int showServerConfigDialog = AppComponents.getPreferences().getInt(
                    "show_server_config_dialog", 1);
            // The dialog is shown only on a fresh start. A recreation restores the saved server
            // URL and identifier, which fall back to empty strings, and then checks the version.
            if (showServerConfigDialog == 1 && savedInstanceState == null) {
                SGServerConfigDialog serverConfigDialog = new SGServerConfigDialog();
                serverConfigDialog.show(getSupportFragmentManager(),
                        "SGServerConfigDialog");
            } else {
                SGServerConfigDialog.setApiServerUrl(this,
                        AppComponents.getPreferences().getString(
                                "sg_api_server_url", ""));
                SGServerConfigDialog.setAppIdentifier(AppComponents.getPreferences()
                        .getString("sg_app_identifier", ""));
                // Without the dialog the check runs directly; with it, onOkClick triggers it.
                checkAppVersion();
            }
        } else {
            checkAppVersion();
        }
    }
}
