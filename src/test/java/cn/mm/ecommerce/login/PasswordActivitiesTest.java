package cn.mm.ecommerce.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.mm.ecommerce.Backend;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.utils.Prefs;

import java.time.Duration;

import mm.cn.ecommerce.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A forgotten password reset with an SMS code (ResetPasswordActivity); a password changed (ModifyPasswordActivity). */
@RunWith(RobolectricTestRunner.class)
public class PasswordActivitiesTest {
    @Rule
    public final Backend backend = new Backend();

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private String passwordOf(String phone) {
        return (String) backend.server.data().find("users", "mobilePhone", phone).get("userPwd");
    }

    @Test
    public void resetWithTheSentCodeSetsTheNewPassword() throws Exception {
        final ResetPasswordActivity a = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        type(a, R.id.et_register_phone_number, "13800000002");
        a.findViewById(R.id.request_auth_code_view).performClick();
        Backend.await(() -> backend.server.data().validationCode("13800000002") != null);

        type(a, R.id.et_register_auth_input, backend.server.data().validationCode("13800000002"));
        type(a, R.id.et_register_verification_code, "new789");
        type(a, R.id.et_register_password, "new789");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(R.id.btn_register).performClick();
        Backend.await(() -> a.isFinishing());

        assertEquals("new789", passwordOf("13800000002"));
    }

    private ModifyPasswordActivity modify(String oldPassword, String newPassword, String confirm) {
        Prefs.with(RuntimeEnvironment.getApplication()).write("user_code", "USER0003");
        ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(a, R.id.old_password, oldPassword);
        type(a, R.id.new_password, newPassword);
        type(a, R.id.confirm_password, confirm);
        ((EditText) a.findViewById(R.id.confirm_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        return a;
    }

    @Test
    public void modifyWithTheRightOldPasswordChangesItAndFinishes() throws Exception {
        final ModifyPasswordActivity a = modify("ghi789", "abc999", "abc999");
        Backend.await(() -> a.isFinishing());

        assertEquals("abc999", passwordOf("13800000003"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modifyRefusesUnequalNewPasswordsBeforeAnyRequest() {
        ModifyPasswordActivity a = modify("ghi789", "abc999", "abc998");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(a.getString(R.string.prompt_two_ps_inconformity), ShadowToast.getTextOfLatestToast());
        assertEquals("ghi789", passwordOf("13800000003"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void modifyWithAWrongOldPasswordSaysItFailedAndStays() throws Exception {
        ModifyPasswordActivity a = modify("wrong1", "abc999", "abc999");
        Backend.await(() -> !LoadViewUtils.isShowing());

        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        assertEquals("ghi789", passwordOf("13800000003"));
        assertFalse(a.isFinishing());
    }
}
