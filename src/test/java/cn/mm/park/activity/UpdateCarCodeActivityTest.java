package cn.mm.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.mm.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.mm.park.R;

/** Changing the plate number: the old one is the hint, an empty entry is refused, a new one goes back. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCarCodeActivityTest {

    @Test
    public void confirmHandsTheNewPlateBackAndRefusesAnEmptyOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateCarCodeActivity.class);
        intent.putExtra("carCode", "粤A12345");
        UpdateCarCodeActivity screen = Robolectric.buildActivity(UpdateCarCodeActivity.class, intent).setup().get();
        EditText plate = (EditText) screen.findViewById(R.id.car_id_edit_view);
        assertEquals("粤A12345", plate.getHint().toString());

        screen.findViewById(R.id.tv_right_text).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        plate.setText("粤B54321");
        screen.findViewById(R.id.tv_right_text).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("粤B54321", shadowOf(screen).getResultIntent().getStringExtra("carCode"));
    }
}
