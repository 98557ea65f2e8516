/*
 * Screen that shows an animated GIF from the app's assets below a toolbar titled Wifi, whose back
 * button behaves like the system back key.
 */
package cn.mm.kingee.wifi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.mm.framework.activity.BaseActivity;
import cn.mm.framework.toolbar.CommonToolbar;
import cn.mm.framework.toolbar.Toolbar;
import cn.mm.kingee.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class WifiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi);
        // getData must run after setContentView, because it looks up the image view in the
        // inflated layout.
        getData();
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        CommonToolbar customToolbar = (CommonToolbar) toolbar;
        customToolbar.setTitle("Wifi");
        customToolbar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * If the asset can't be read, the IOException is only printed and the image view stays empty.
     */
    private void getData() {
        try {
            ImageView iv = (ImageView) findViewById(R.id.gif);
            GifDrawable gifFromAssets = new GifDrawable(getAssets(), "wifi.gif");
            iv.setImageDrawable(gifFromAssets);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
