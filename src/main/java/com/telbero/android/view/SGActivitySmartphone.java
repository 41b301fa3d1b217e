/*
 * Smartphone variant of the main screen. After the shared setup in SGActivityMain.onCreate, it
 * inflates the smartphone layout, binds its containers to the inherited fields and then handles
 * the push id and deep link of the launching intent. In debug builds a server-config dialog can
 * take the place of the version check until the user confirms it.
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
 * smartphones. The opposite is the {@link SGActivityTablet} class.
 * 
 */
public class SGActivitySmartphone extends SGActivityMain implements MainActivityCallbacks {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_smartphone_main_layout);

        // All containers are assigned before initLayout is called below.
        mainContentContainer = findViewById(R.id.flMainContentSmartphone);
        navigationBarContainer = findViewById(R.id.flNavigationBarSmartphone);
        menuBarContainer = findViewById(R.id.flMenuBarSmartphone);
        scannerContainer = findViewById(R.id.flScannerSmartphone);
        navigationBarAndContentContainer = findViewById(R.id.navigationBarAndContentContainerSmartphone);
        splashScreenContainer = findViewById(R.id.sgSplashScreenContainerSmartphone);
        pushOverlayContainer = findViewById(R.id.sgPushOverlayContainerSmartphone);

        super.initLayout();

        // Handles only the intent that created this instance; later intents reach the same
        // handlers through onNewIntent.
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
            // Defaults to 1, so the dialog shows until the stored preference holds another value.
            final int showServerConfigDialog = AppComponents.getPreferences().getInt(
                    "show_server_config_dialog", 1);
            // A null saved state means a fresh start. A recreated activity, for example after
            // rotation, skips the dialog and applies the stored server URL and app identifier
            // instead, with empty strings when none were stored.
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
                // Here the version check runs at once; on the dialog path it runs later from
                // onOkClick.
                checkAppVersion();
            }
        } else {
            checkAppVersion();
        }
    }
}
