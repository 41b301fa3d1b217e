/*
 * Builds the smartphone and tablet activities under Robolectric and checks the main screen, the
 * push overlay, deep links and lifecycle logging through the public fields of SGActivityMain. The
 * main WebView must sit in the main content container and load the code base, with the splash
 * staying visible until onPageFinished. A push id must open its page in the overlay only once, and
 * Back must hide the overlay without finishing the activity. A deep link must load in the main
 * WebView both at start and on a new intent.
 */
package com.telbero.android.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SGActivityMainTest {

    private void assertMainScreen(Class<? extends SGActivityMain> activityClass) {
        SGActivityMain activity = Robolectric.buildActivity(activityClass).setup().get();
        WebView webView = activity.mainWebView;
        assertEquals(activity.mainContentContainer, webView.getParent());
        assertEquals("https://m.store.example/", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.splashScreenContainer.getVisibility());
        // Robolectric's WebView does not load pages, so the client's callback is called by hand.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://m.store.example/");
        assertEquals(View.GONE, activity.splashScreenContainer.getVisibility());
    }

    @Test
    public void smartphoneShowsCodeBaseBehindSplashUntilLoaded() {
        assertMainScreen(SGActivitySmartphone.class);
    }

    @Test
    public void tabletShowsCodeBaseBehindSplashUntilLoaded() {
        assertMainScreen(SGActivityTablet.class);
    }

    @Test
    public void pushOpensOnceInOverlayAndBackHidesIt() {
        ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class,
                new Intent().putExtra("telbero", "71")).setup();
        SGActivityMain activity = controller.get();
        assertEquals("https://api.store.example/push/71", shadowOf(activity.pushOverlayContainer).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.pushOverlayContainer.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, activity.pushOverlayContainer.getVisibility());
        assertFalse(activity.isFinishing());
        // Sending the same id again leaves the hidden overlay hidden; only a different id, 72,
        // opens it again.
        controller.newIntent(new Intent().putExtra("telbero", "71"));
        assertEquals(View.GONE, activity.pushOverlayContainer.getVisibility());
        controller.newIntent(new Intent().putExtra("telbero", "72"));
        assertEquals(View.VISIBLE, activity.pushOverlayContainer.getVisibility());
        assertEquals("https://api.store.example/push/72", shadowOf(activity.pushOverlayContainer).getLastLoadedUrl());
    }

    @Test
    public void deepLinkOpensInMainWebViewAtStartAndOnNewIntent() {
        String link = "https://m.store.example/item/5";
        ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        assertEquals(link, shadowOf(controller.get().mainWebView).getLastLoadedUrl());
        // The second link uses http; the assignment inside the call updates link for the assertion
        // below.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link = "http://m.store.example/item/6")));
        assertEquals(link, shadowOf(controller.get().mainWebView).getLastLoadedUrl());
    }

    @Test
    public void lifecycleHandlerLogsUntilItsActivityIsDestroyed() {
        ActivityController<SGActivitySmartphone> controller = Robolectric.buildActivity(SGActivitySmartphone.class);
        controller.setup().pause();
        // The pause must be the third line logged under this tag, so exactly two lifecycle lines
        // come before it.
        assertEquals("SGActivitySmartphone paused", ShadowLog.getLogsForTag("ActivityLifecycle").get(2).msg);
        controller.stop().destroy();
        ShadowLog.clear();
        // The log was cleared and the main activity destroyed, which unregistered the handler, so
        // creating another activity must add nothing under the tag.
        Robolectric.buildActivity(SGStartupPage.class).create();
        assertTrue(ShadowLog.getLogsForTag("ActivityLifecycle").isEmpty());
    }
}
