package cn.mm.ecommerce.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.mm.ecommerce.Backend;
import cn.mm.utils.Prefs;

import mm.cn.ecommerce.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;

/**
 * The profile shows the user's data (the gender by the app's codes) and remarks; its user name is
 * changed through ModifyProfileActivity; a birthday picked there is kept and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void showsTheProfileAndChangesTheUserName() throws Exception {
        Prefs.with(RuntimeEnvironment.getApplication()).write("user_code", "USER0001");
        final MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        final TextView name = (TextView) profile.findViewById(R.id.tv_nick_name);
        Backend.await(() -> "张三".equals(name.getText().toString()));
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("男", ((TextView) profile.findViewById(R.id.tv_sex)).getText().toString());
        // header, "认证社区", two communities, "认证公司", one company
        RecyclerView list = (RecyclerView) profile.findViewById(R.id.rv_profile);
        assertEquals(6, list.getAdapter().getItemCount());

        profile.findViewById(R.id.rl_nick_name).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        final ModifyProfileActivity modify = Robolectric.buildActivity(ModifyProfileActivity.class, edit.intent).setup().get();
        EditText field = (EditText) modify.findViewById(R.id.et_info);
        assertEquals("张三", field.getText().toString());
        field.setText("小张");
        modify.findViewById(R.id.tv_right_text).performClick();
        Backend.await(() -> modify.isFinishing());

        assertEquals("小张", backend.server.data().find("users", "userCode", "USER0001").get("userAlias"));
        Intent result = shadowOf(modify).getResultIntent();
        shadowOf(profile).receiveResult(edit.intent, Activity.RESULT_OK, result);
        assertEquals("小张", name.getText().toString());
    }

    @Test
    public void aPickedBirthdayIsKeptAndShownAgain() throws Exception {
        Prefs.with(RuntimeEnvironment.getApplication()).write("user_code", "USER0003");
        final MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        final TextView birthday = (TextView) profile.findViewById(R.id.tv_birthday);
        Backend.await(() -> "13800000003".equals(((TextView) profile.findViewById(R.id.tv_phone)).getText().toString()));
        profile.findViewById(R.id.rl_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "2000-3-5".equals(birthday.getText().toString()));
        assertEquals(String.valueOf(new GregorianCalendar(2000, 2, 5).getTimeInMillis()),
                backend.server.data().find("users", "userCode", "USER0003").get("birthday"));

        final MyProfileActivity again = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        Backend.await(() -> "2000-03-05".equals(((TextView) again.findViewById(R.id.tv_birthday)).getText().toString()));
    }
}
