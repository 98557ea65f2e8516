package org.zenlatec.dialog.ios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.zenlatec.dialog.R;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StyledDialogTest {

    private AppCompatActivity activity;
    private final List<String> calls = new ArrayList<>();

    private final MyDialogListener listener = new MyDialogListener() {
        @Override
        public void onFirst() {
            calls.add("first");
        }

        @Override
        public void onSecond() {
            calls.add("second");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void iosAlertButtonsCallTheirCallbackAndClose() {
        Dialog dialog = StyledDialog.buildIosAlert(activity, "提示", "切换吗？", listener).show();
        assertTrue(dialog.isShowing());
        assertEquals("切换吗？", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());

        dialog.findViewById(R.id.btn_first).performClick();
        assertFalse(dialog.isShowing());

        Dialog second = StyledDialog.buildIosAlert(activity, "提示", "切换吗？", listener).show();
        second.findViewById(R.id.btn_second).performClick();
        assertFalse(second.isShowing());
        assertEquals(java.util.Arrays.asList("first", "second"), calls);
    }

    @Test
    public void notCancelableAlertIgnoresBack() {
        ConfigBean bean = StyledDialog.buildIosAlert(activity, "提示", "msg", listener);
        bean.setCancelable(false, false);
        Dialog dialog = bean.show();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void bottomItemDialogReportsTheTappedWord() {
        List<String> words = new ArrayList<>();
        words.add("男");
        words.add("女");
        final List<String> picked = new ArrayList<>();
        Dialog dialog = StyledDialog.buildBottomItemDialog(activity, words, "", new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                picked.add(position + ":" + text);
            }
        }).show();
        android.widget.ListView list = (android.widget.ListView) dialog.findViewById(R.id.lv_items);
        org.robolectric.shadows.ShadowListView shadowList = org.robolectric.Shadows.shadowOf(list);
        shadowList.populateItems();
        shadowList.performItemClick(1);
        assertEquals("1:女", picked.get(0));
    }
}
