package com.telbero.android.lib.view.custom.dialog;

/** Told which button of the {@link SGServerConfigDialog} was clicked. */
public interface ServerConfigDialogListener {

    void onOkClick(SGServerConfigDialog dialog);

    void onCancelClick(SGServerConfigDialog dialog);
}
