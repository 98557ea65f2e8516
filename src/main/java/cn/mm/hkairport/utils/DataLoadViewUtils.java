/*
 * Keeps at most one loading dialog for the whole app in static fields: show replaces any open
 * dialog with a new one for the given activity, and dismiss closes it only while the isShowing
 * flag is set.
 */
package cn.mm.hkairport.utils;

import android.app.Activity;
import android.app.Dialog;

import cn.mm.framework.loading.WeiboDialogUtils;

/**
 * description:加载数据等待框
 */

public class DataLoadViewUtils {
    private static Dialog sLoadingDialog;
    private static boolean isShowing = false;

    public static void show(Activity activity, int stringResId) {
        String msg = activity.getString(stringResId);
        show(activity, msg);
    }

    public static void show(Activity activity, String msg) {
        // Closing the previous dialog first stops a second show call from stacking one dialog over
        // another.
        if (sLoadingDialog != null) {
            sLoadingDialog.dismiss();
            isShowing = false;
        }

        // A null or finishing activity gets no dialog, and isShowing stays false.
        if (activity != null && !activity.isFinishing()) {
            sLoadingDialog = WeiboDialogUtils.createLoadingDialog(activity, msg);
            sLoadingDialog.show();
            isShowing = true;
        }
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
