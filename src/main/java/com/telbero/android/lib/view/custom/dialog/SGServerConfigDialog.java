/*
 * Builds a dialog in code with two text fields and a checkbox. The fields are prefilled from the
 * current SGActivityAbstract configuration, and the checkbox starts checked. OK writes the entered
 * URL, the identifier and the checkbox (as 1 or 0) to the default preferences, applies the
 * non-empty values to the static configuration, then calls the listener's onOkClick. Cancel only
 * calls onCancelClick. The hosting activity must implement ServerConfigDialogListener.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Debug builds only: asks for the API server URL and the app identifier, and whether to ask again
 * at start. OK saves and applies them; the activity is told through
 * {@link ServerConfigDialogListener}.
 */
public class SGServerConfigDialog extends DialogFragment {

    EditText apiServerUrl, appIdentifier;
    CheckBox showAtStart;

    /** An empty URL leaves the configured one in place. */
    public static void setApiServerUrl(Context context, String url) {
        // With this check, pressing OK with an empty field, or applying an empty stored value,
        // keeps the URL that initConfiguration set.
        if (!TextUtils.isEmpty(url)) {
            SGActivityAbstract.apiUrl = url;
        }
    }

    /** An empty identifier leaves the configured one in place. */
    public static void setAppIdentifier(String identifier) {
        if (!TextUtils.isEmpty(identifier)) {
            SGActivityAbstract.appIdentifier = identifier;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        // The cast throws ClassCastException when the host activity does not implement the
        // listener.
        final ServerConfigDialogListener listener = (ServerConfigDialogListener) getActivity();
        apiServerUrl = new EditText(context);
        apiServerUrl.setText(SGActivityAbstract.apiUrl);
        appIdentifier = new EditText(context);
        appIdentifier.setText(SGActivityAbstract.appIdentifier);
        showAtStart = new CheckBox(context);
        showAtStart.setText("Show at start");
        showAtStart.setChecked(true);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(apiServerUrl);
        layout.addView(appIdentifier);
        layout.addView(showAtStart);

        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("API server").setView(layout)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    String url = apiServerUrl.getText().toString();
                    String identifier = appIdentifier.getText().toString();
                    // Stores the raw text, even when it is empty, before the setters below drop
                    // empty values. The stored "show_server_config_dialog" value is 1 when the box
                    // was left checked.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().putString("sg_api_server_url", url)
                            .putString("sg_app_identifier", identifier)
                            .putInt("show_server_config_dialog", showAtStart.isChecked() ? 1 : 0).apply();
                    setApiServerUrl(context, url);
                    setAppIdentifier(identifier);
                    // Called after the values are applied, so the listener already sees the new
                    // configuration.
                    listener.onOkClick(this);
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancelClick(this)).create();
        // Touching outside the dialog does not dismiss it, so the user has to choose a button.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
