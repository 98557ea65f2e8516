package org.zenlatec.dialog.ios;

/**
 * One entry of a bottom sheet: an icon resource (zero or below for none) and its text.
 */
public class BottomSheetBean {

    public int icon;
    public CharSequence text;

    public BottomSheetBean(int icon, CharSequence text) {
        this.icon = icon;
        this.text = text;
    }
}
