/*
 * Writes each message to logcat and also posts it as the body to the report URL when its priority
 * is at least the set level, which is ERROR unless changed. Each post runs on its own new thread,
 * so log returns at once. CrashHandler reuses post and joins the thread it returns. The single
 * instance is created lazily by getInstance.
 */
package com.telbero.android.lib.controller;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Logs messages and posts those of its log level or above (android.util.Log priorities) to its
 * report URL.
 */
public class ErrorLogger {

    private static final String TAG = "ErrorLogger";
    private static ErrorLogger instance;
    private String reportUrl;
    private int logLevel = Log.ERROR;

    public static synchronized ErrorLogger getInstance(Context context) {
        if (instance == null) {
            instance = new ErrorLogger();
        }
        return instance;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void log(int priority, String message) {
        Log.println(priority, TAG, message);
        // Log priorities rise from VERBOSE to ASSERT. With the level at ERROR, a WARN message is
        // only logged, while ERROR and ASSERT messages are posted as well.
        if (priority >= logLevel) {
            post(reportUrl, message);
        }
    }

    /** Posts the body to the URL on a thread of its own, which it returns started. */
    static Thread post(final String url, final String body) {
        Thread thread = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
                Log.d(TAG, "posted to " + url + ": " + connection.getResponseCode());
                connection.disconnect();
            } catch (Exception e) {
                // Any exception, such as a URL that will not parse or a server that cannot be
                // reached, is caught here and becomes only a warning, so log and CrashHandler are
                // not interrupted by a failed post.
                Log.w(TAG, "could not post to " + url, e);
            }
        });
        thread.start();
        return thread;
    }
}
