package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The overlay that shows an opened push notification's page above the main content. */
public class SGInterjectionOverlay extends WebView {

    public SGInterjectionOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
