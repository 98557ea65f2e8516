package cn.mm.framework.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mm.cn.framework.R;

@RunWith(RobolectricTestRunner.class)
public class LoadViewUtilsTest {

    @Test
    public void showsOneLoadingDialogWithItsMessageUntilDismissed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LoadViewUtils.show(activity, "加载中");
        Dialog first = ShadowDialog.getLatestDialog();
        LoadViewUtils.show(activity, "提交中");
        Dialog second = ShadowDialog.getLatestDialog();

        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertEquals("提交中", ((TextView) second.findViewById(R.id.tv_loading_msg)).getText().toString());

        LoadViewUtils.dismiss();
        assertFalse(second.isShowing());
        assertFalse(LoadViewUtils.isShowing());
    }
}
