/*
 * Runs under Robolectric against a LocalServer that answers "ok" and records each request. It
 * checks that CrashHandler posts the stack trace and then passes the exception on, and that
 * ErrorLogger posts only messages at or above its level. The header part of each recorded request
 * is null, because neither poster sets X-Api-Key.
 */
package com.telbero.android.lib.controller;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;

import android.util.Log;

import com.telbero.android.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportingTest {

    private final LocalServer server = new LocalServer("ok");

    public ReportingTest() throws Exception {
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void crashIsPostedThenHandedToPreviousHandler() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before getInstance, so a CrashHandler first created in this test captures this
        // recording handler as its previous one. The finally block puts the original handler back.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        try {
            CrashHandler crashHandler = CrashHandler.getInstance(RuntimeEnvironment.getApplication());
            crashHandler.setReportUrl(server.url() + "applog/crash");
            RuntimeException crash = new RuntimeException("boom");
            crashHandler.uncaughtException(Thread.currentThread(), crash);
            assertTrue(server.received.poll(5, SECONDS).startsWith("POST /applog/crash null\njava.lang.RuntimeException: boom\n\tat "));
            assertEquals(List.of(crash), handedOn);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void errorLoggerPostsAtItsLevelAndNotBelow() throws Exception {
        ErrorLogger errorLogger = ErrorLogger.getInstance(RuntimeEnvironment.getApplication());
        errorLogger.setReportUrl(server.url() + "applog/error");
        errorLogger.setLogLevel(Log.ERROR);
        errorLogger.log(Log.WARN, "a warning");
        errorLogger.log(Log.ERROR, "an error");
        assertEquals("POST /applog/error null\nan error", server.received.poll(5, SECONDS));
        // Waits a second for any further request, which shows that the WARN message was not
        // posted.
        assertNull(server.received.poll(1, SECONDS));
    }
}
