package cn.mm.framework.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.mm.external.widget.TouchImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mm.cn.framework.R;

@RunWith(RobolectricTestRunner.class)
public class PictureViewerActivityTest {

    @BeforeClass
    public static void localHost() {
        // nothing listens there: the picture load fails and the placeholder stays
        System.setProperty("mm.host", "http://127.0.0.1:9");
    }

    @Test
    public void showsThePictureUnderItsTitleAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureViewerActivity.class);
        intent.putExtra("TYPE", 1);
        intent.putExtra("ID", 1001);
        PictureViewerActivity activity = Robolectric.buildActivity(PictureViewerActivity.class, intent).setup().get();

        assertEquals("图片预览", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        TouchImageView image = (TouchImageView) activity.findViewById(R.id.iv);
        assertNotNull(image.getDrawable());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
