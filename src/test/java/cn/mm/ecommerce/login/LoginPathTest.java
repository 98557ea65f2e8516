package cn.mm.ecommerce.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import cn.mm.ecommerce.datamodel.MyJsonCallback;
import cn.mm.ecommerce.datamodel.MyResponse;
import cn.mm.ecommerce.login.datamodel.LoginInData;
import cn.mm.ecommerce.login.datamodel.RegisterItem;
import cn.mm.ecommerce.login.invokeitem.GetValidationCode;
import cn.mm.ecommerce.login.invokeitem.LoginIn;
import cn.mm.ecommerce.login.invokeitem.Register;
import cn.mm.ecommerce.requestItem.UserAuth;
import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.http.Urls;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.utils.Global;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Call;
import okhttp3.Response;
import stubserver.StubServer;

/**
 * The login path as the login screens run it (their invoke items, HttpEngine, the callbacks and
 * parsing they use) against the backend stand-in with its data file.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPathTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(Urls.HOST_PROPERTY, server.baseUrl());
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);
        Application app = RuntimeEnvironment.getApplication();
        Global.setContext(app);
        // the HTTP part of HttpEngine.init (its Picasso singleton may be set only once per run)
        OkGo.init(app);
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    /** Runs the main looper until the callback has put its result in the slot. */
    private static Object await(Object[] slot) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (slot[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (slot[0] instanceof Exception) throw new AssertionError((Exception) slot[0]);
        assertNotNull("no answer", slot[0]);
        return slot[0];
    }

    /** A boss-style call as the login screens make it: StringCallback, then BossResponse. */
    private BossResponse boss(HttpInvokeItem item) throws InterruptedException {
        final Object[] slot = new Object[1];
        HttpEngine.boss(this, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                slot[0] = Convert.fromJson(s, BossResponse.class);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                slot[0] = e;
            }
        });
        return (BossResponse) await(slot);
    }

    private LoginIn login(String phone, String password) {
        return new LoginIn(activity, phone, password, DeviceUtils.getUniquePsuedoID());
    }

    @Test
    public void goodPasswordLogsInTheUserOfTheDataFileAndGetsATicket() throws Exception {
        BossResponse answer = boss(login("13800000001", "abc123"));

        assertEquals("AUTH001", answer.getReCode());
        LoginInData user = Convert.fromJson(answer.getContext(), LoginInData.class);
        assertEquals("USER0001", user.getUserCode());
        assertEquals("张三", user.getUserAlias());
        assertEquals("0001", user.getStrUserType());

        // then, as postUserAuth: the ticket over the invoke protocol
        final Object[] slot = new Object[1];
        HttpEngine.invoke(this, new UserAuth("13800000001", user.getUserCode()), new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, Response response) {
                slot[0] = myResponse;
            }
        });
        MyResponse ticket = (MyResponse) await(slot);
        assertEquals(0, ticket.getCode());
        assertFalse(TextUtils.isEmpty(ticket.getTicket()));
    }

    @Test
    public void wrongPasswordGivesTheMessageTheScreenShows() throws Exception {
        BossResponse answer = boss(login("13800000001", "abc124"));

        assertNotEquals("AUTH001", answer.getReCode());
        assertFalse(answer.isSuccess());
        assertEquals("密码错误", answer.getContext());
    }

    @Test
    public void registrationWithTheSmsCodeThenLoginWithIt() throws Exception {
        String phone = "13900000077";
        boss(new GetValidationCode(phone));
        String sms = server.data().validationCode(phone);

        RegisterItem item = new RegisterItem();
        item.setMobilePhone(phone);
        item.setUserPwd("pw2026");
        item.setCid("");
        item.setValidationCode(sms.equals("000000") ? "000001" : "000000");
        assertNotEquals("AUTH200", boss(new Register(item)).getReCode());
        item.setValidationCode(sms);
        assertEquals("AUTH200", boss(new Register(item)).getReCode());

        BossResponse answer = boss(login(phone, "pw2026"));
        assertEquals("AUTH001", answer.getReCode());
        assertEquals(phone, Convert.fromJson(answer.getContext(), LoginInData.class).getMobilePhone());
    }
}
