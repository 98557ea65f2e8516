package milatro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mvp.LazyPresenter;
import mvp.MvpView;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A screen as the map module writes them: a title and a content layout under the app bar. */
    public static class MapScreen extends BaseActivity<MvpView, LazyPresenter> {
        Toolbar appBar;
        int afterViewCreated;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setTitle("Floor plan");
            setContentView(android.R.layout.simple_list_item_1);
            setSubTitle("L2");
        }

        @Override
        public LazyPresenter createPresenter() {
            return new LazyPresenter();
        }

        @Override
        protected void initAppBar(Toolbar toolbar) {
            appBar = toolbar;
        }

        @Override
        protected void readBundle(Bundle savedInstanceState) {
        }

        @Override
        protected void onAfterViewCreated() {
            afterViewCreated++;
        }
    }

    @Test
    public void contentSitsUnderTheAppBarThatShowsTitleAndPresenterHoldsTheScreen() {
        ActivityController<MapScreen> controller = Robolectric.buildActivity(MapScreen.class).setup();
        MapScreen screen = controller.get();

        assertSame(screen.appBar, screen.findViewById(R.id.toolbar));
        assertEquals(1, screen.afterViewCreated);
        assertEquals("Floor plan", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("L2", ((TextView) screen.findViewById(R.id.toolbar_sub_title)).getText().toString());
        TypedValue barSize = new TypedValue();
        screen.getTheme().resolveAttribute(R.attr.actionBarSize, barSize, true);
        int expectedMargin = TypedValue.complexToDimensionPixelSize(barSize.data, screen.getResources().getDisplayMetrics());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) screen.findViewById(android.R.id.text1).getLayoutParams();
        assertEquals(expectedMargin, params.topMargin);
        assertSame(screen, screen.getPresenter().getView());

        LazyPresenter presenter = screen.getPresenter();
        controller.destroy();
        assertNull(presenter.getView());
    }
}
