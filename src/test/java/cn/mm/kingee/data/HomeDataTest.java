package cn.mm.kingee.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.mm.external.http.Urls;
import cn.mm.framework.config.Project;
import cn.mm.kingee.data.activity.ActivitiesDataSource;
import cn.mm.kingee.data.activity.ActivitiesRepository;
import cn.mm.kingee.data.activity.HomeActivity;
import cn.mm.kingee.data.banner.Banner;
import cn.mm.kingee.data.banner.BannersDataSource;
import cn.mm.kingee.data.banner.BannersRepository;
import cn.mm.utils.Global;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** What the mall's home page is filled from: its banners, and its activities two to a page. */
@RunWith(RobolectricTestRunner.class)
public class HomeDataTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(Urls.HOST_PROPERTY, server.baseUrl());
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);
        Application app = RuntimeEnvironment.getApplication();
        Project.getInstance().setType(Project.PROJECT_TYPE_KING);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    private static void until(List<?> answers) throws InterruptedException {
        for (int i = 0; i < 250 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, answers.size());
    }

    private static BannersDataSource.LoadBannersCallback into(final List<Object> answers) {
        return new BannersDataSource.LoadBannersCallback() {
            @Override
            public void onBannersLoaded(List<Banner> banners) {
                answers.add(banners);
            }

            @Override
            public void onDataNotAvailable() {
                answers.add("none");
            }
        };
    }

    @Test
    public void bannersOfTheHomeAndShopPagesAndNoneForAProjectWithout() throws Exception {
        List<Object> home = new ArrayList<>();
        new BannersRepository().loadKingBanners(into(home));
        until(home);
        @SuppressWarnings("unchecked")
        List<Banner> banners = (List<Banner>) home.get(0);
        assertEquals(2, banners.size());
        assertEquals("SHOP0001", banners.get(0).getRelativeId());
        assertEquals(8, banners.get(1).getType());

        List<Object> shops = new ArrayList<>();
        new BannersRepository().loadShopBanners(into(shops));
        until(shops);
        assertEquals(2, ((List<?>) shops.get(0)).size());

        Project.getInstance().setType(Project.PROJECT_TYPE_CENTER);
        List<Object> center = new ArrayList<>();
        new BannersRepository().loadKingBanners(into(center));
        until(center);
        assertEquals("none", center.get(0));
    }

    @Test
    public void activitiesComeTwoToAPage() throws Exception {
        Map<String, Object> third = new LinkedHashMap<>();
        third.put("id", "ACT0009");
        third.put("title", "夏日音乐节");
        third.put("imageId", "IMG_ACT_0009.png");
        third.put("projectId", "PROJECT158CE494A1B");
        third.put("endTime", "1893427200000");
        server.data().insert("activities", third);

        final List<List<HomeActivity>> pages = new ArrayList<>();
        new ActivitiesRepository().loadActivities(new ActivitiesDataSource.LoadActivitiesCallback() {
            @Override
            public void onActivitiesLoaded(List<HomeActivity> activities) {
                pages.add(activities);
            }

            @Override
            public void onDataNotAvailable() {
            }
        });
        until(pages);
        assertEquals(2, pages.get(0).size());
        assertEquals(2, pages.get(0).get(0).getActivities().size());
        assertEquals("夏日音乐节", pages.get(0).get(1).getActivities().get(0).getName());
    }
}
