/*
 * Writes the uncaught exception's stack trace to text, posts it through ErrorLogger.post, and
 * joins that thread before passing the exception on. This lets the report go out before the
 * previous handler runs. The single instance is created by the first getInstance call.
 */
package com.telbero.android.lib.controller;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Posts an uncaught exception's stack trace to its report URL, then hands the exception on to the
 * default handler that was there before it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    /**
     * Read once, at construction, so a default handler set later is not the one called.
     */
    private final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    private String reportUrl;

    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));
        try {
            ErrorLogger.post(reportUrl, stackTrace.toString()).join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
