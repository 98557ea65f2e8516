package cn.mm.external.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;

import cn.mm.external.R;
import cn.mm.external.bar.NavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropViewActivityTest {

    @Test
    public void opensThePhotoUnderItsTitle() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropViewActivity.class);
        intent.putExtra(CropViewActivity.PHOTO_FROM, photo.getAbsolutePath());
        CropViewActivity activity = Robolectric.buildActivity(CropViewActivity.class, intent).setup().get();

        NavigationBar bar = (NavigationBar) activity.findViewById(R.id.navigation_bar);
        assertEquals("移动和缩放", bar.getTitle().toString());
        CropView cropView = (CropView) activity.findViewById(R.id.crop_view);
        assertNotNull(cropView.getDrawable());
    }
}
