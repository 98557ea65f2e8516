package cn.mm.kingee.shop.shoplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.mm.ecommerce.activity.ActivitiesDetailActivity;
import cn.mm.ecommerce.shop.shopdetail.ShopDetailActivity;
import cn.mm.external.http.Urls;
import cn.mm.framework.config.Project;
import cn.mm.utils.Global;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.mm.kingee.R;
import stubserver.StubServer;

/** The mall's shops, all of them and then by floor, and a shop opened from the list. */
@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(Urls.HOST_PROPERTY, server.baseUrl());
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);
        app = RuntimeEnvironment.getApplication();
        Project.getInstance().setType(Project.PROJECT_TYPE_KING);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    private static void waitForRows(RecyclerView list, int rows) throws InterruptedException {
        for (int i = 0; i < 250 && count(list) != rows; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(rows, count(list));
    }

    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void tapRow(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void listAllShopsThenTheShopsOfAFloorAndOpenOne() throws Exception {
        Intent open = new Intent(app, ShopListActivity.class).putExtra("SHOP_TYPE", 0);
        ShopListActivity screen = Robolectric.buildActivity(ShopListActivity.class, open).setup().visible().get();
        RecyclerView shops = (RecyclerView) screen.findViewById(R.id.rv_shop_list);
        waitForRows(shops, 4);
        assertEquals("咖啡甜品", ((TextView) shops.getChildAt(0).findViewById(R.id.tv_shop_info)).getText().toString());

        screen.findViewById(R.id.rl_shop_select_floor).performClick();
        PopupWindow floors = null;
        for (int i = 0; i < 250 && floors == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            floors = shadowOf(app).getLatestPopupWindow();
        }
        assertNotNull(floors);
        RecyclerView floorList = (RecyclerView) floors.getContentView().findViewById(R.id.rv_shop_select_floor);
        waitForRows(floorList, 4);
        tapRow(floorList, 2);
        assertEquals("2F", ((TextView) screen.findViewById(R.id.tv_floor_name)).getText().toString());
        waitForRows(shops, 2);

        tapRow(shops, 0);
        Intent shop = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("SHOP0003", shop.getStringExtra("SHOP_ID"));
    }

    @Test
    public void theBannerOfAnActivityOpensTheActivity() throws Exception {
        Intent open = new Intent(app, ShopListActivity.class).putExtra("SHOP_TYPE", 0);
        ShopListActivity screen = Robolectric.buildActivity(ShopListActivity.class, open).setup().visible().get();
        ViewPager banners = (ViewPager) screen.findViewById(R.id.vp_shop_banner);
        for (int i = 0; i < 250 && banners.getChildCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        for (int i = 0; i < banners.getChildCount(); i++) banners.getChildAt(i).findViewById(R.id.banner_image).performClick();
        Intent activity = null;
        for (int i = 0; i < 250 && activity == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && ActivitiesDetailActivity.class.getName().equals(next.getComponent().getClassName())) activity = next;
        }
        assertNotNull("the activity's screen", activity);
        assertEquals("会员积分翻倍", ((cn.mm.ecommerce.datamodel.Activity) activity.getSerializableExtra("Activities")).getName());
    }
}
