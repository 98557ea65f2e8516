/*
 * Stand-in for com.switfpass.pay.utils.Util of the SwiftPass payment SDK, which can't be had: only
 * the bitmap-to-bytes helper that the app's share calls.
 */
package com.switfpass.pay.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class Util {
    private Util() {
    }

    /** The bitmap as PNG bytes; the bitmap is recycled afterwards when needRecycle. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
