/*
 * Stand-in for com.google.zxing.client.android.CaptureActivity, the camera code scanner screen (a
 * device screen whose module isn't here). This machine has no camera: the screen says so and
 * scans nothing; Back closes it with no result.
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("未发现摄像头，无法扫码");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
