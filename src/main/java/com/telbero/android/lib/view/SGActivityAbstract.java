package com.telbero.android.lib.view;

import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.controller.version.VersionCheckHandler;
import com.telbero.android.lib.view.custom.container.SGSplashScreenContainer;
import com.telbero.android.lib.view.custom.layer.SGInterjectionOverlay;

/**
 * Base of the app's main activities: the configuration, the containers of the main layout and
 * the main content WebView.
 */
public abstract class SGActivityAbstract extends FragmentActivity {

    /** The configuration that {@link #initConfiguration} sets, read by the handlers and dialogs. */
    public static String serverApiKey, authority, codeBase, appIdentifier, apiUrl;
    public static boolean debug, tablet;

    protected String logTag = getClass().getSimpleName();
    protected ErrorLogger errorLogger;
    protected Thread.UncaughtExceptionHandler crashHandler;
    protected VersionCheckHandler versionCheckHandler;

    public FrameLayout mainContentContainer, navigationBarContainer, menuBarContainer, scannerContainer;
    public ViewGroup navigationBarAndContentContainer;
    public SGSplashScreenContainer splashScreenContainer;
    public SGInterjectionOverlay pushOverlayContainer;
    public WebView mainWebView;

    protected abstract void checkAppVersion();

    public abstract void openPushNotification(String notificationId);

    protected void initConfiguration(String serverApiKey, String authority, String codeBase, boolean debug,
            boolean tablet, String appIdentifier, String apiUrl) {
        SGActivityAbstract.serverApiKey = serverApiKey;
        SGActivityAbstract.authority = authority;
        SGActivityAbstract.codeBase = codeBase;
        SGActivityAbstract.debug = debug;
        SGActivityAbstract.tablet = tablet;
        SGActivityAbstract.appIdentifier = appIdentifier;
        SGActivityAbstract.apiUrl = apiUrl;
    }

    /**
     * Read from the app's bool resource "debug", as it is asked before {@link #initConfiguration}.
     */
    protected boolean isDebugMode() {
        return getResources().getBoolean(getResources().getIdentifier("debug", "bool", getPackageName()));
    }

    protected boolean isLargeScreen() {
        return (getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    protected static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Puts the main WebView into the main content container and loads the code base; the splash
     * screen hides once a page has finished loading.
     */
    protected void initLayout() {
        mainWebView = new WebView(this);
        mainWebView.getSettings().setJavaScriptEnabled(true);
        mainWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                splashScreenContainer.setVisibility(View.GONE);
            }
        });
        mainContentContainer.addView(mainWebView);
        mainWebView.loadUrl(codeBase);
    }

    /** Back hides a shown push overlay first. */
    @Override
    public void onBackPressed() {
        if (pushOverlayContainer.getVisibility() == View.VISIBLE) {
            pushOverlayContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
}
