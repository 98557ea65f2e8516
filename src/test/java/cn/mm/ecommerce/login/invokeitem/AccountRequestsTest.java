package cn.mm.ecommerce.login.invokeitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.mm.ecommerce.login.datamodel.RegisterItem;
import cn.mm.ecommerce.login.datamodel.UserInfo;
import cn.mm.utils.Global;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Registration, password recovery and profile change: the boss-style bodies carry what the
 * server's UserRegistration, UserRegistrationForThird, RecoverPassword and ModifyUserInfo read.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {

    @Test
    public void accountBodiesCarryTheModelsFields() throws Exception {

        RegisterItem item = new RegisterItem();
        item.setMobilePhone("13800000009");
        item.setUserPwd("secret9");
        item.setValidationCode("123456");
        Register register = new Register(item);
        assertEquals("UserRegistration", register.getRelativeUrl());
        JSONObject body = new JSONObject(register.getRequestBody());
        assertEquals("13800000009", body.getString("mobilePhone"));
        assertEquals("secret9", body.getString("userPwd"));
        assertEquals("123456", body.getString("validationCode"));
        assertFalse(body.has("authorizedCode"));
        item.setAuthorizedCode("AC1");
        assertEquals("AC1", new JSONObject(new Register(item).getRequestBody()).getString("authorizedCode"));

        item.setUserId("wx-42");
        body = new JSONObject(new RegisterForThird(item, "WX").getRequestBody());
        assertEquals("wx-42", body.getString("userId"));
        assertEquals("WX", body.getString("busi"));
        assertEquals("13800000009", body.getString("mobilePhone"));

        // RecoverPassword sends the whole account object, so its field names are the wire names
        OAccountVO account = new OAccountVO();
        account.setUserCode("USER1");
        account.setMobilePhone("13800000009");
        account.setValidationCode("654321");
        account.setNewPassword("new9");
        RecoverPassword recover = new RecoverPassword(account);
        assertEquals("RecoverPassword", recover.getRelativeUrl());
        body = new JSONObject(recover.getRequestBody());
        assertEquals("USER1", body.getString("userCode"));
        assertEquals("13800000009", body.getString("mobilePhone"));
        assertEquals("654321", body.getString("validationCode"));
        assertEquals("new9", body.getString("newPassword"));

        // only the profile fields that hold text go out; "未填写" is no birthday
        UserInfo user = new UserInfo();
        user.setUserCode("USER1");
        user.setUserAlias("Lin");
        user.setEmail("null");
        user.setBirthday("未填写");
        user.setGender("1");
        body = new JSONObject(new ModifyUserInfo(user, "cid").getRequestBody());
        assertEquals("USER1", body.getString("userCode"));
        assertEquals("Lin", body.getString("userAlias"));
        assertEquals("1", body.getString("gender"));
        assertFalse(body.has("email"));
        assertFalse(body.has("birthday"));
        assertFalse(body.has("realName"));
    }
}
