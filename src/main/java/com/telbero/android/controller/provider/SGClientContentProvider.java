package com.telbero.android.controller.provider;

/** Names the authority of the app's content provider. */
public class SGClientContentProvider {

    public static String getAuthority() {
        return "com.telbero.android.app12884.provider";
    }
}
