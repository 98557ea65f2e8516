/*
 * Keeps one app-wide loading dialog in static state. show dismisses any previous dialog before
 * creating a new one through WeiboDialogUtils. dismiss closes the dialog only while the isShowing
 * flag is set.
 */
package cn.mm.framework.loading;

import android.app.Activity;
import android.app.Dialog;

public class LoadViewUtils {

    private static Dialog sLoadingDialog;
    private static boolean isShowing = false;

    public static void show(Activity activity, int message) {
        show(activity, activity.getString(message));
    }

    public static void show(Activity activity, String message) {
        if (sLoadingDialog != null) {
            sLoadingDialog.dismiss();
            isShowing = false;
        }
        // The old dialog is already dismissed by this point, so a null or finishing activity
        // leaves no dialog showing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        sLoadingDialog = WeiboDialogUtils.createLoadingDialog(activity, message);
        sLoadingDialog.show();
        isShowing = true;
    }

    public static void dismiss() {
        if (isShowing()) {
            if (sLoadingDialog != null) {
                WeiboDialogUtils.closeDialog(sLoadingDialog);
            }
            isShowing = false;
        }
    }

    public static boolean isShowing() {
        return isShowing;
    }
}
