package cn.mm.external.bar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationBarTest {

    @Test
    public void menuItemsReportTheirIdAndCanBeSwapped() {
        NavigationBar bar = new NavigationBar(RuntimeEnvironment.getApplication());
        final List<Integer> clicked = new ArrayList<>();
        bar.setTitle("购物车").addItem(7, "编辑", null).setOnMenuItemClickListener(new NavigationBar.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int id) {
                clicked.add(id);
            }
        });
        assertEquals("购物车", bar.getTitle().toString());
        assertTrue(bar.isContainMenu(7));

        View item = bar.findViewById(7);
        item.performClick();
        assertEquals(Integer.valueOf(7), clicked.get(0));

        bar.removeMenu(7);
        assertFalse(bar.isContainMenu(7));
    }
}
