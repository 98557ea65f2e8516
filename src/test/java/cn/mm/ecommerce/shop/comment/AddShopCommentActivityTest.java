package cn.mm.ecommerce.shop.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.mm.ecommerce.Backend;
import cn.mm.utils.Prefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import mm.cn.ecommerce.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A comment with a picture posted on AddShopCommentActivity reaches the shop's comments. */
@RunWith(RobolectricTestRunner.class)
public class AddShopCommentActivityTest {
    @Rule
    public final Backend backend = new Backend();

    private static void tap(View parent, View child) {
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aCommentWithAPictureIsPosted() throws Exception {
        Prefs.with(RuntimeEnvironment.getApplication()).write("user_code", "USER0003");
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "shop.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddShopCommentActivity.class)
                .putExtra("SHOP_ID", "SHOP0002");
        final AddShopCommentActivity a = Robolectric.buildActivity(AddShopCommentActivity.class, open).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView images = (RecyclerView) a.findViewById(R.id.images_view);
        tap(images, images.getChildAt(0));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertEquals(2, images.getAdapter().getItemCount());

        ((EditText) a.findViewById(R.id.edit_view)).setText("辣得过瘾");
        a.findViewById(123).performClick();
        Backend.await(() -> a.isFinishing());

        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> comments = backend.server.data().select("shopComments", "shopId", "SHOP0002");
        assertEquals(1, comments.size());
        assertEquals("USER0003", comments.get(0).get("userCode"));
        assertEquals("辣得过瘾", comments.get(0).get("content"));
        assertTrue(comments.get(0).get("images").toString().startsWith("IMG_COMMENT"));
    }
}
