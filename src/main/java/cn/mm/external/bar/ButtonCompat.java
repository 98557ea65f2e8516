package cn.mm.external.bar;

import android.os.Build;
import android.widget.Button;

public class ButtonCompat {
    /**
     * Sets all caps widget compatible.
     *
     * @param button  The button.
     * @param allCaps allCaps true for all caps, false for not.
     */
    public static void setAllCaps(Button button, boolean allCaps) {
        // Button.setAllCaps exists only above HONEYCOMB_MR2, so on older versions the call is
        // skipped and caps stay unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
            button.setAllCaps(allCaps);
        }
    }
}
