package cn.mm.external.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import cn.mm.ecommerce.Backend;
import cn.mm.external.R;
import cn.mm.external.bar.NavigationBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropViewActivityTest {
    @Rule
    public final Backend backend = new Backend();

    private static ActivityController<CropViewActivity> openPhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropViewActivity.class);
        intent.putExtra(CropViewActivity.PHOTO_FROM, photo.getAbsolutePath());
        return Robolectric.buildActivity(CropViewActivity.class, intent).setup();
    }

    @Test
    public void opensThePhotoUnderItsTitle() throws Exception {
        CropViewActivity activity = openPhoto().get();

        NavigationBar bar = (NavigationBar) activity.findViewById(R.id.navigation_bar);
        assertEquals("移动和缩放", bar.getTitle().toString());
        CropView cropView = (CropView) activity.findViewById(R.id.crop_view);
        assertNotNull(cropView.getDrawable());
    }

    @Test
    public void theChosenCutIsUploadedAndHandedBackButNotOnceTheUserHasLeft() throws Exception {
        final CropViewActivity activity = openPhoto().get();
        activity.findViewById(1).performClick();  // 选取
        Backend.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(backend.server.data().table("uploads").get(0).get("imageId"),
                shadowOf(activity).getResultIntent().getStringExtra("ImageId"));

        // 选取 again, and back at once, before the cut is written: it is not uploaded
        ActivityController<CropViewActivity> left = openPhoto();
        left.get().findViewById(1).performClick();
        left.pause().stop().destroy();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, backend.server.data().table("uploads").size());
    }
}
