package org.zenlatec.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

/**
 * Dialog base of the package: keeps the gravity and the animation type that SimpleDialog reads
 * when it is shown.
 */
public abstract class BaseDialog<D extends BaseDialog> extends Dialog {

    /** Where the window sits: Gravity.CENTER, BOTTOM or TOP. */
    protected int gravity = Gravity.CENTER;

    /** Animation used at the center: 1 scale, 0 fade. */
    protected int animType = 1;

    public BaseDialog(Context context, int style) {
        super(context, style);
    }

    @SuppressWarnings("unchecked")
    public D setGravity(int gravity) {
        this.gravity = gravity;
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
        return (D) this;
    }
}
