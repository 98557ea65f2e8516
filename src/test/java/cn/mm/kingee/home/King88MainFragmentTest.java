package cn.mm.kingee.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.ecommerce.activity.ActivitiesDetailActivity;
import cn.mm.ecommerce.activity.XingYunMallWebActivity;
import cn.mm.ecommerce.datamodel.Activity;
import cn.mm.external.http.Urls;
import cn.mm.framework.activity.WebViewActivity;
import cn.mm.kingee.search.KingSearchActivity;
import cn.mm.kingee.wifi.WifiActivity;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import pl.droidsonroids.gif.GifDrawable;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.mm.kingee.R;
import stubserver.Json;
import stubserver.StubServer;

/** The King88 mall's home page: its sections filled from the backend, its entries leading on. */
@RunWith(RobolectricTestRunner.class)
public class King88MainFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(Urls.HOST_PROPERTY, server.baseUrl());
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);
        Application app = RuntimeEnvironment.getApplication();
        // the page drops a tap that follows another within a moment (CommonUtils.isFastDoubleClick)
        Field lastClick = CommonUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    private static void tapRow(RecyclerView list, int row) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void theHomePageFillsItsSectionsAndLeadsToSearchWifiAndItsActivities() throws Exception {
        server.data().insert("ecActivityMarks", Json.parseObject("{\"userCode\":\"USER0002\",\"activityId\":\"ACT0001\",\"kind\":\"join\"}"));
        Prefs.with(RuntimeEnvironment.getApplication()).write("user_code", "USER0002");  // the user who joined
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new King88MainFragment()).commitNow();
        ViewPager banners = (ViewPager) host.findViewById(R.id.vp_home_banner);
        RecyclerView brands = (RecyclerView) host.findViewById(R.id.rv_recommend_brand);
        TextView firstMall = (TextView) host.findViewById(R.id.fl_shop_mall_index_one).findViewById(R.id.tv_shop_ol_mall_name);
        for (int i = 0; i < 250 && (banners.getAdapter().getCount() == 0 || brands.getChildCount() == 0
                || firstMall.getText().length() == 0); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, banners.getAdapter().getCount());
        ViewPager activities = (ViewPager) host.findViewById(R.id.vp_market_activities);
        assertEquals(1, activities.getAdapter().getCount());
        activities.findViewById(R.id.ll_home_activity_one).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        Activity anniversary = (Activity) detail.getSerializableExtra("Activities");
        assertEquals("周年庆满减", anniversary.getName());
        assertEquals(1, anniversary.getJoinCount());
        TextView join = (TextView) Robolectric.buildActivity(ActivitiesDetailActivity.class, detail).setup().get()
                .findViewById(mm.cn.ecommerce.R.id.activity_join_btn);
        assertEquals("取消参与", join.getText().toString());
        assertEquals("团购爆款", firstMall.getText().toString());
        RecyclerView index = (RecyclerView) host.findViewById(R.id.rv_home_index);
        assertEquals(8, index.getAdapter().getItemCount());

        tapRow(index, 4);
        Intent wifi = shadowOf(host).getNextStartedActivity();
        assertEquals(WifiActivity.class.getName(), wifi.getComponent().getClassName());
        ImageView gif = (ImageView) Robolectric.buildActivity(WifiActivity.class, wifi).setup().get().findViewById(R.id.gif);
        assertTrue(gif.getDrawable() instanceof GifDrawable);

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        host.findViewById(R.id.king88_search_view).performClick();
        assertEquals(KingSearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** The page a screen opens, as the web view fetches it: its title. */
    private static String pageTitle(String url) throws Exception {
        okhttp3.Response page = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
        assertEquals(url, 200, page.code());
        String html = page.body().string();
        return html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
    }

    /** The page with its grid filled, for the logged-in user of the data file. */
    private AppCompatActivity homePage() throws Exception {
        Prefs.with(RuntimeEnvironment.getApplication()).write("user_code", "USER0001");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new King88MainFragment()).commitNow();
        ViewPager banners = (ViewPager) host.findViewById(R.id.vp_home_banner);
        for (int i = 0; i < 250 && banners.getChildCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return host;
    }

    private static Intent nextStarted(AppCompatActivity host) throws Exception {
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(host).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void theMemberMallShortcutOpensTheMallPageTheServerNames() throws Exception {
        AppCompatActivity host = homePage();
        tapRow((RecyclerView) host.findViewById(R.id.rv_home_index), 2);
        Intent mall = nextStarted(host);
        assertEquals(XingYunMallWebActivity.class.getName(), mall.getComponent().getClassName());
        String url = mall.getStringExtra(WebViewActivity.EXTRA_URL);
        assertEquals(server.baseUrl() + "/BOSS/page/kaxinzhe.html?userCode=USER0001", url);
        assertEquals("祥云商城", pageTitle(url));
    }

    @Test
    public void theCarShortcutOpensTheCarServiceForTheUsersPhone() throws Exception {
        Prefs.with(RuntimeEnvironment.getApplication()).write("mobileNum", "13800000001");
        AppCompatActivity host = homePage();
        tapRow((RecyclerView) host.findViewById(R.id.rv_home_index), 6);
        String url = nextStarted(host).getStringExtra(WebViewActivity.EXTRA_URL);
        assertTrue(url, url.endsWith("&mobile=13800000001"));
        assertEquals("KiNG专车", pageTitle(url));
    }

    @Test
    public void theCouponShortcutTheBannerLinkAndTheIntroductionArePagesOfTheServer() throws Exception {
        AppCompatActivity host = homePage();
        tapRow((RecyclerView) host.findViewById(R.id.rv_home_index), 1);
        assertEquals("领券中心", pageTitle(nextStarted(host).getStringExtra(WebViewActivity.EXTRA_URL)));

        ViewPager banners = (ViewPager) host.findViewById(R.id.vp_home_banner);
        String link = null;
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).findViewById(R.id.banner_image).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            if (WebViewActivity.class.getName().equals(next.getComponent().getClassName())) link = next.getStringExtra("url");
        }
        assertEquals(server.baseUrl() + "/BOSS/page/anniversary.html", link);
        assertEquals("周年庆", pageTitle(link));
        assertEquals("商城介绍", pageTitle(Urls.getInstance().getMallIntroduceUri()));
    }
}
