package com.telbero.android.lib.controller.deeplink;

import android.net.Uri;

import com.telbero.android.lib.view.SGActivityAbstract;

/** Opens a link of the shop in the main activity's WebView. */
public class DeepLinkHandler {

    private SGActivityAbstract activity;

    public void setActivity(SGActivityAbstract activity) {
        this.activity = activity;
    }

    public void openDeepLink(Uri uri) {
        activity.mainWebView.loadUrl(uri.toString());
    }
}
