package cn.mm.framework.loading;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import mm.cn.framework.R;

/**
 * Makes and closes the modal loading dialog (spinner and message) that LoadViewUtils shows.
 */
public class WeiboDialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context, R.style.alex_dialog_base_light_style);
        dialog.setContentView(R.layout.dialog_loading);
        ((TextView) dialog.findViewById(R.id.tv_loading_msg)).setText(msg);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
