package org.zenlatec.dialog.ios;

import android.app.Dialog;

/**
 * A built dialog and its settings, returned by the StyledDialog builders; show() puts it on
 * screen and returns it.
 */
public class ConfigBean {

    public Dialog dialog;

    ConfigBean(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * @param cancelable        whether Back closes the dialog
     * @param outsideTouchable  whether a touch outside closes it
     */
    public ConfigBean setCancelable(boolean cancelable, boolean outsideTouchable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(outsideTouchable);
        return this;
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }
}
