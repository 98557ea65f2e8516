package com.peldetec.goldpalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.activity.MyKeysActivity;
import com.peldetec.goldpalace.utils.KeysDaoUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tools.BeaconKey;

/** My door keys: the screen lists the user's keys from the server and keeps a local copy. */
@RunWith(RobolectricTestRunner.class)
public class MyKeysActivityTest {
    @Rule
    public GoldPalaceServer backend = new GoldPalaceServer();

    @Test
    public void listsTheKeysOfTheUserAndStoresThem() throws Exception {
        MyKeysActivity activity = Robolectric.setupActivity(MyKeysActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);

        assertTrue(GoldPalaceServer.until(() -> list.getAdapter().getItemCount() == 2));
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.permission_title)).getText()).append('|');
        }
        assertEquals("1号楼|1号楼 1201|", titles.toString());
        assertEquals("有效期：永久", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.no_content_view).getVisibility());

        List<BeaconKey> stored = KeysDaoUtils.getAllKeys(RuntimeEnvironment.getApplication());
        assertEquals(2, stored.size());
        assertEquals("C0:00:00:00:00:02", stored.get(1).getLockMac());
    }

    @Test
    public void withoutTheServerShowsTheStoredKeys() throws Exception {
        MyKeysActivity first = Robolectric.setupActivity(MyKeysActivity.class);
        RecyclerView firstList = (RecyclerView) first.findViewById(R.id.list);
        assertTrue(GoldPalaceServer.until(() -> firstList.getAdapter().getItemCount() == 2));
        backend.server.stop();

        MyKeysActivity activity = Robolectric.setupActivity(MyKeysActivity.class);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        assertTrue(GoldPalaceServer.until(() -> list.getAdapter().getItemCount() == 2));
        assertEquals(View.GONE, activity.findViewById(R.id.no_content_view).getVisibility());
    }
}
