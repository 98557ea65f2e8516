package cn.mm.ecommerce.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.mm.ecommerce.Backend;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.utils.Prefs;

import java.time.Duration;
import java.util.Map;

import mm.cn.ecommerce.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A Taobao account without a phone binds one on BindingMobileActivity. */
@RunWith(RobolectricTestRunner.class)
public class BindingMobileActivityTest {
    @Rule
    public final Backend backend = new Backend();

    private BindingMobileActivity bind(final String phone) throws Exception {
        return bind(phone, null);
    }

    /** Requests the SMS code for the phone and binds with the typed code (null: the code sent). */
    private BindingMobileActivity bind(final String phone, String code) throws Exception {
        Prefs.with(RuntimeEnvironment.getApplication()).writeInt("loginType", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindingMobileActivity.class)
                .putExtra("USER_ID", "TB7777");
        final BindingMobileActivity a = Robolectric.buildActivity(BindingMobileActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_register_phone_number)).setText(phone);
        a.findViewById(R.id.request_auth_code_view).performClick();
        Backend.await(() -> backend.server.data().validationCode(phone) != null);
        ((EditText) a.findViewById(R.id.et_register_verification_code)).setText(code != null ? code : backend.server.data().validationCode(phone));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(R.id.btn_binding).performClick();
        return a;
    }

    @Test
    public void aRegisteredPhoneIsBoundToTheTaobaoIdAndLoggedIn() throws Exception {
        final BindingMobileActivity a = bind("13800000003");
        Backend.await(() -> a.isFinishing());

        assertEquals("USER0003", Prefs.with(a).read("user_code"));
        Map<?, ?> thirdIds = (Map<?, ?>) backend.server.data().find("users", "userCode", "USER0003").get("thirdIds");
        assertEquals("TB7777", thirdIds.get("taobao"));
    }

    @Test
    public void anUnknownPhoneGoesOnToRegisterWithTheIdAndPhone() throws Exception {
        final BindingMobileActivity a = bind("13900000077");
        Backend.await(() -> a.isFinishing());

        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterForThirdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TB7777", next.getStringExtra("USER_ID"));
        assertEquals("13900000077", next.getStringExtra("PHONE_NUM"));
        assertTrue(Prefs.with(a).read("user_code", "").isEmpty());

        // the user sets a password there: registered and logged in, and the password is not kept
        final RegisterForThirdActivity register = Robolectric.buildActivity(RegisterForThirdActivity.class, next).setup().get();
        ((EditText) register.findViewById(R.id.et_register_password)).setText("pw7777");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        register.findViewById(R.id.btn_register).performClick();
        Backend.await(() -> register.isFinishing());
        assertEquals(backend.server.data().find("users", "mobilePhone", "13900000077").get("userCode"), Prefs.with(a).read("user_code"));
        assertEquals("", Prefs.with(a).read("password"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStaysOnTheScreen() throws Exception {
        final BindingMobileActivity a = bind("13800000003", "000000");
        Backend.await(() -> !LoadViewUtils.isShowing());

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertTrue(Prefs.with(a).read("user_code", "").isEmpty());
    }
}
