package cn.mm.kingee.shop.shopbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.mm.external.http.Urls;
import cn.mm.kingee.shop.shoplist.ShopListActivity;
import cn.mm.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.mm.kingee.R;

/** The shop categories tab: the mall's introduction above, each category opens its shop list. */
@RunWith(RobolectricTestRunner.class)
public class ShopBusinessFragmentTest {

    private static void tapRow(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theIntroductionAndACategoryOpenTheirScreens() {
        // nothing listens there: the categories are the app's own list
        System.setProperty(Urls.HOST_PROPERTY, "http://127.0.0.1:9");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopBusinessFragment()).commitNow();
        ShadowLooper.idleMainLooper();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.rv_shop_business);
        assertTrue(list.getChildCount() > 3);
        assertEquals("全部", ((TextView) list.getChildAt(1).findViewById(R.id.tv_shop_business_name)).getText().toString());

        tapRow(list, 0);
        Intent intro = shadowOf(host).getNextStartedActivity();
        assertEquals(MallIntroduceWebView.class.getName(), intro.getComponent().getClassName());
        assertEquals(Urls.getInstance().getMallIntroduceUri(), intro.getStringExtra("MALL_INTRODUCE_URI"));

        tapRow(list, 3);
        Intent shops = shadowOf(host).getNextStartedActivity();
        assertEquals(ShopListActivity.class.getName(), shops.getComponent().getClassName());
        assertEquals(140000, shops.getIntExtra("SHOP_TYPE", -1));
        System.clearProperty(Urls.HOST_PROPERTY);
    }
}
