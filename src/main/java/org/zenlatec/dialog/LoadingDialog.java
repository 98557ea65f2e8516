package org.zenlatec.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * A small modal "loading" dialog: a spinner and a line of text.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.alex_dialog_base_light_style);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
