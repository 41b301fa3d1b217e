/*
 * Drives SGActivitySmartphone under Robolectric with a LocalServer that answers the version
 * request with a chosen text. start builds the activity and gets the config dialog it shows.
 * confirmLocalServer points the dialog at the local server and clicks OK. afterVersionRequest
 * waits for the version request, gives the background check time to post its dialog, and runs the
 * main looper. The tests cover a newer version, an equal one, an answer that will not parse,
 * stored settings that skip the dialog, and Cancel.
 */
package com.telbero.android.lib.view.custom.dialog;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.telbero.android.LocalServer;
import com.telbero.android.app.AppComponents;
import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.view.SGActivitySmartphone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SGServerConfigDialogTest {

    private LocalServer server;
    private SGActivitySmartphone activity;

    @After
    public void stopServer() {
        server.stop();
    }

    private SGServerConfigDialog start(String version) throws Exception {
        server = new LocalServer(version);
        activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
        // Returns null when the activity shows no config dialog, as the stored-settings test
        // checks.
        return (SGServerConfigDialog) activity.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog");
    }

    /** Clicks the button of the dialog and returns the dialog. */
    private static Dialog click(SGServerConfigDialog dialog, int button) {
        Dialog shown = dialog.getDialog();
        ((AlertDialog) shown).getButton(button).performClick();
        // Runs the queued main-thread work, so the button's listener and the dismissal take effect
        // before this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    /** Confirms the local server in the config dialog and returns that dialog. */
    private Dialog confirmLocalServer(SGServerConfigDialog dialog) {
        // The field starts with the activity's configured API URL; this asserts that before
        // replacing it with the local server's URL.
        assertEquals("https://api.store.example/", dialog.apiServerUrl.getText().toString());
        dialog.apiServerUrl.setText(server.url());
        Dialog shown = click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(server.url(), AppComponents.getPreferences().getString("sg_api_server_url", null));
        assertEquals(1, AppComponents.getPreferences().getInt("show_server_config_dialog", 0));
        return shown;
    }

    /** Waits for the version request, then for what it shows, and returns the latest dialog. */
    private Dialog afterVersionRequest() throws Exception {
        assertEquals("GET /apps/12884/version debug-api-key\n", server.received.poll(5, SECONDS));
        // The check posts its dialog from a background thread through runOnUiThread. The pause
        // lets that thread get that far before the looper is idled.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void okAppliesServerAndNewerVersionBringsDialog() throws Exception {
        confirmLocalServer(start("1.1\n"));
        assertTrue(shadowOf((AlertDialog) afterVersionRequest()).getMessage().toString().startsWith("Version 1.1 is"));
    }

    @Test
    public void equalVersionBringsNoDialog() throws Exception {
        // The answer compares equal to the installed version, so no new dialog appears and the
        // latest dialog is still the config dialog.
        assertEquals(confirmLocalServer(start("1.0.0")), afterVersionRequest());
    }

    @Test
    public void failedCheckIsReported() throws Exception {
        SGServerConfigDialog dialog = start("no version");
        ErrorLogger.getInstance(activity).setReportUrl(server.url() + "applog/error");
        confirmLocalServer(dialog);
        afterVersionRequest();
        // "no version" makes the version parse throw, so the check posts its failure to the error
        // URL set on the shared ErrorLogger before OK was clicked.
        assertTrue(server.received.poll(5, SECONDS).startsWith("POST /applog/error null\nversion check at "));
    }

    @Test
    public void storedSettingsApplyAtOnceWithoutDialogAndEmptyOnesKeepConfigured() throws Exception {
        server = new LocalServer("1.0");
        AppComponents.getPreferences().edit().putInt("show_server_config_dialog", 0)
                .putString("sg_api_server_url", server.url()).putString("sg_app_identifier", "").apply();
        activity = Robolectric.buildActivity(SGActivitySmartphone.class).setup().get();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("SGServerConfigDialog"));
        afterVersionRequest();
        // An empty URL leaves apiUrl at the stored server URL that was applied at start.
        SGServerConfigDialog.setApiServerUrl(activity, "");
        assertEquals(server.url(), SGActivityAbstract.apiUrl);
    }

    @Test
    public void cancelFinishesActivity() throws Exception {
        click(start("1.1"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // Cancel sends no version request, so nothing arrives within a second.
        assertNull(server.received.poll(1, SECONDS));
    }
}
