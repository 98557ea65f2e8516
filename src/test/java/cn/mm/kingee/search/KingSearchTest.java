package cn.mm.kingee.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.mm.ecommerce.shop.shopdetail.ShopDetailActivity;
import cn.mm.external.http.Urls;
import cn.mm.framework.config.Project;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.mm.kingee.R;
import stubserver.StubServer;

/** Searching the mall by name: the keyword is kept in the history and the matching shops are listed. */
@RunWith(RobolectricTestRunner.class)
public class KingSearchTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(Urls.HOST_PROPERTY, server.baseUrl());
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);
        Application app = RuntimeEnvironment.getApplication();
        Project.getInstance().setType(Project.PROJECT_TYPE_KING);
        Prefs.with(app).write("user_code", "USER0001");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    private static void waitForRows(RecyclerView list, int rows) throws InterruptedException {
        for (int i = 0; i < 250 && list.getChildCount() < rows; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(rows, list.getChildCount());
    }

    private static void tapRow(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aKeywordIsRememberedAndItsShopsOpen() throws Exception {
        ActivityController<KingSearchHistoryActivity> history = Robolectric.buildActivity(KingSearchHistoryActivity.class).setup().visible();
        EditText box = (EditText) history.get().findViewById(R.id.et_king_search_history_content);
        box.setText("星光");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(history.get()).getNextStartedActivity();
        assertEquals(KingSearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("星光", search.getStringExtra("SHOP_NAME"));

        Activity result = Robolectric.buildActivity(KingSearchResultActivity.class, search).setup().visible().get();
        RecyclerView list = (RecyclerView) result.findViewById(R.id.rv_king_search_result);
        waitForRows(list, 1);
        assertEquals("星光咖啡", ((TextView) list.getChildAt(0).findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("咖啡甜品", ((TextView) list.getChildAt(0).findViewById(R.id.tv_shop_info)).getText().toString());
        tapRow(list, 0);
        Intent shop = shadowOf(result).getNextStartedActivity();
        assertNotNull(shop);
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("SHOP0001", shop.getStringExtra("SHOP_ID"));

        history.pause().stop().restart().start().resume();
        RecyclerView past = (RecyclerView) history.get().findViewById(R.id.search_history_rv);
        ShadowLooper.idleMainLooper();
        // header, the keyword, the clear-all footer
        assertEquals(3, past.getAdapter().getItemCount());
    }

    @Test
    public void theSearchPageShowsCategoriesShopsWithOffersAndPopularShops() throws Exception {
        KingSearchActivity page = Robolectric.buildActivity(KingSearchActivity.class).setup().visible().get();
        RecyclerView offers = (RecyclerView) page.findViewById(R.id.rv_king_search_discount);
        RecyclerView popular = (RecyclerView) page.findViewById(R.id.rv_king_search_popularity);
        waitForRows(offers, 2);
        waitForRows(popular, 1);
        assertEquals(8, ((RecyclerView) page.findViewById(R.id.rv_king_search_index)).getAdapter().getItemCount());
        assertEquals("星光咖啡", ((TextView) popular.getChildAt(0).findViewById(R.id.tv_shop_name)).getText().toString());

        tapRow(offers, 1);
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("SHOP0003", shop.getStringExtra("SHOP_ID"));

        page.findViewById(R.id.tv_king_search_content).performClick();
        assertEquals(KingSearchHistoryActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
