package org.zenlatec.dialog.ios;

/**
 * Button callbacks of an alert: onFirst for the first (confirm) button, onSecond for the second
 * (cancel) one. The dialog is dismissed before either is called.
 */
public abstract class MyDialogListener {

    public abstract void onFirst();

    public abstract void onSecond();
}
