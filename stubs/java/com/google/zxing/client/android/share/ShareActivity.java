/*
 * Stand-in for com.google.zxing.client.android.share.ShareActivity (the share screen of the ZXing
 * scanner app, which no registry serves as a library): shows the text it is given (the "AuthCode"
 * extra) as a QR code, encoded with ZXing's core library, and as text.
 */
package com.google.zxing.client.android.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class ShareActivity extends Activity {
    private static final int SIZE = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra("AuthCode");
        if (text == null) text = "";

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        ImageView code = new ImageView(this);
        code.setImageBitmap(encode(text));
        root.addView(code, new LinearLayout.LayoutParams(SIZE, SIZE));
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextColor(Color.BLACK);
        label.setTextSize(20);
        label.setGravity(Gravity.CENTER);
        root.addView(label);
        setContentView(root);
    }

    /** The QR code of the text; an empty text gives a blank square. */
    static Bitmap encode(String text) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        if (text.isEmpty()) return bitmap;
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    if (m.get(x, y)) bitmap.setPixel(x, y, Color.BLACK);
                }
            }
        } catch (WriterException e) {
            // too long for a QR code: the text below it still shows
        }
        return bitmap;
    }
}
