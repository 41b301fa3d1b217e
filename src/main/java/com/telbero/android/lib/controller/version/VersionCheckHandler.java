/*
 * Builds the version URL from the static configuration in SGActivityAbstract. On a background
 * thread it requests that URL with the API key header and takes the answer's first line as the
 * current version. When that version compares higher than the installed one, it shows a dialog on
 * the stored activity's UI thread. Any failure is reported through ErrorLogger at ERROR.
 * setActivity must be called before checkVersion.
 */
package com.telbero.android.lib.controller.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.telbero.android.lib.controller.ErrorLogger;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the API server for the app's current version and tells the user when it is newer than the
 * installed one.
 */
public class VersionCheckHandler {

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void checkVersion(final String installedVersion) {
        if (installedVersion == null) {
            Log.w("VersionCheckHandler", "no installed version name, check skipped");
            return;
        }
        final String url = SGActivityAbstract.apiUrl + "apps/" + SGActivityAbstract.appIdentifier + "/version";
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestProperty("X-Api-Key", SGActivityAbstract.serverApiKey);
                final String currentVersion;
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                    // Only the first line counts, with surrounding whitespace trimmed, so the
                    // answer "1.1\n" gives "1.1".
                    currentVersion = in.readLine().trim();
                }
                if (compareVersions(currentVersion, installedVersion) > 0) {
                    activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setTitle("New version")
                            .setMessage("Version " + currentVersion + " is available (installed: " + installedVersion + ").")
                            .setPositiveButton(android.R.string.ok, null).show());
                }
            } catch (Exception e) {
                ErrorLogger.getInstance(activity).log(Log.ERROR, "version check at " + url + " failed: " + e);
            }
        }).start();
    }

    /** Compares two versions numerically part by part; a missing part counts as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Example: comparing "1.1" with "1.0.0" first compares 1 with 1, then 1 with 0, and
            // returns a positive result. Comparing "1.0" with "1.0.0" reaches the third part as 0
            // against 0 and returns 0. A non-numeric part makes parseInt throw, and checkVersion
            // reports that as a failed check.
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
