/*
 * Stand-in for the app's backend (the maker's server, not to be had): part of stubs/server.
 * The calls of login, registration and the user's profile (cn.mm.ecommerce.login.invokeitem), and the
 * ticket command USER_AUTH that follows a login. Reply codes are those the calling screens check:
 * AUTH001 login, AUTH200 registration, AUTH029 password reset, AUTH400 profile change, AUTH500
 * profile with remarks, AUTH101 unknown user (GetUserInfo), AUTH1007 third-party id not bound yet,
 * AUTH204 phone not registered (binding).
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

final class LoginCalls {
    /** Fields of a user that ModifyUserInfo (and SendClientIdItem) may change. */
    private static final String[] EDITABLE = {"userAlias", "realName", "cardType", "cardNumber", "gender",
            "birthday", "email", "mobilePhone", "hobby", "imageId", "organizationId", "sign", "backGround",
            "updateDate", "rid", "cid"};

    private LoginCalls() {
    }

    static void register(StubServer s) {
        s.boss("UserLoginForCollection", LoginCalls::login);
        s.boss("UserRegistration", LoginCalls::registration);
        s.boss("GetValidationCode", LoginCalls::validationCode);
        s.boss("RecoverPassword", LoginCalls::recoverPassword);
        s.boss("ModifyPassword", LoginCalls::modifyPassword);
        s.boss("GetUserInfo", LoginCalls::userInfo);
        s.boss("GetUserInfoRemark", LoginCalls::userInfoRemark);
        s.boss("ModifyUserInfo", LoginCalls::modifyUserInfo);
        s.boss("UserLoginForThird", LoginCalls::loginForThird);
        s.boss("UserLoginForThirdBinging", LoginCalls::loginForThirdBinding);
        s.boss("UserRegistrationForThird", LoginCalls::registrationForThird);
        s.boss("AuthSignByAlipay", LoginCalls::alipayAuthInfo);
        s.invoke("USER_AUTH", LoginCalls::userAuth);
    }

    /**
     * A user as answers show it (read as LoginInData, UserInfo): without password, third-party ids,
     * remarks and the devices it logged in from.
     */
    static Map<String, Object> shown(Map<String, Object> user) {
        return Data.omit(user, "userPwd", "thirdIds", "communityInfo", "companyInfo", "rid", "cid", "appId",
                "appVersion", "equipmentType", "networkType", "lastLoginDate");
    }

    private static Map<String, Object> byPhone(Call c) {
        return c.data.find("users", "mobilePhone", c.str("mobilePhone"));
    }

    private static Map<String, Object> byCode(Call c) {
        return c.data.find("users", "userCode", c.str("userCode"));
    }

    /** A login: the device it came from (rid) becomes the user's, which CheckLoginStatus compares. */
    private static Answer loggedIn(Call c, Map<String, Object> user) {
        synchronized (c.data) {
            for (String f : new String[]{"rid", "appId", "appVersion", "equipmentType", "networkType"}) {
                if (c.has(f)) user.put(f, c.str(f));
            }
            user.put("lastLoginDate", String.valueOf(System.currentTimeMillis()));
        }
        return Answer.ok("AUTH001", "登录成功", shown(user));
    }

    /** LoginIn: mobilePhone and userPwd. */
    private static Answer login(Call c) {
        Map<String, Object> user = byPhone(c);
        if (user == null) return Answer.fail("AUTH002", "该手机号未注册");
        if (!Data.text(user, "userPwd").equals(c.str("userPwd"))) return Answer.fail("AUTH003", "密码错误");
        return loggedIn(c, user);
    }

    private static Map<String, Object> newUser(Call c) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userCode", c.data.newId("USER"));
        u.put("mobilePhone", c.str("mobilePhone"));
        u.put("userPwd", c.str("userPwd"));
        u.put("userAlias", "");
        u.put("strUserType", "0000");
        u.put("imageId", "");
        u.put("cid", c.str("cid"));
        for (String f : new String[]{"regAppId", "regAppVer", "regDevice", "regDeviceVer", "authorizedCode"}) {
            if (c.has(f)) u.put(f, c.str(f));
        }
        u.put("createDate", String.valueOf(System.currentTimeMillis()));
        u.put("thirdIds", new LinkedHashMap<String, Object>());
        u.put("communityInfo", new ArrayList<Object>());
        u.put("companyInfo", new ArrayList<Object>());
        return u;
    }

    private static Answer badNewUser(Call c) {
        if (c.str("mobilePhone").isEmpty()) return Answer.fail("AUTH203", "请输入手机号");
        if (c.str("userPwd").isEmpty()) return Answer.fail("AUTH203", "请输入密码");
        if (byPhone(c) != null) return Answer.fail("AUTH201", "该手机号已注册");
        return null;
    }

    /** Register: a new phone, a password and the validation code last sent to that phone. */
    private static Answer registration(Call c) {
        synchronized (c.data) {
            Answer bad = badNewUser(c);
            if (bad != null) return bad;
            if (!c.data.useValidationCode(c.str("mobilePhone"), c.str("validationCode"))) {
                return Answer.fail("AUTH202", "验证码错误");
            }
            Map<String, Object> u = newUser(c);
            c.data.insert("users", u);
            return Answer.ok("AUTH200", "注册成功", shown(u));
        }
    }

    /** GetValidationCode: sends a new code to the phone (the SMS is the server's log line). */
    private static Answer validationCode(Call c) {
        String phone = c.str("mobilePhone");
        if (!phone.matches("1\\d{10}")) return Answer.fail("AUTH301", "手机号格式不正确");
        c.data.issueValidationCode(phone);
        return Answer.ok("AUTH300", "验证码已发送", "");
    }

    /** RecoverPassword: a registered phone, its validation code and the new password. */
    private static Answer recoverPassword(Call c) {
        Map<String, Object> user = byPhone(c);
        if (user == null) return Answer.fail("AUTH028", "该手机号未注册");
        if (c.str("newPassword").isEmpty()) return Answer.fail("AUTH027", "请输入新密码");
        if (!c.data.useValidationCode(c.str("mobilePhone"), c.str("validationCode"))) {
            return Answer.fail("AUTH027", "验证码错误");
        }
        synchronized (c.data) {
            user.put("userPwd", c.str("newPassword"));
        }
        return Answer.ok("AUTH029", "密码已重置", "");
    }

    /** ModifyPassword: the user's current password must match before the new one is set. */
    private static Answer modifyPassword(Call c) {
        Map<String, Object> user = byCode(c);
        if (user == null) return Answer.fail("AUTH031", "用户不存在");
        if (!Data.text(user, "userPwd").equals(c.str("password"))) return Answer.fail("AUTH032", "原密码错误");
        if (c.str("newPassword").isEmpty()) return Answer.fail("AUTH033", "请输入新密码");
        synchronized (c.data) {
            user.put("userPwd", c.str("newPassword"));
        }
        return Answer.ok("AUTH030", "修改成功", "");
    }

    /** GetUserInfo: the user (UserInfo), or AUTH101 for an unknown user code. */
    private static Answer userInfo(Call c) {
        Map<String, Object> user = byCode(c);
        if (user == null) return Answer.ok("AUTH101", "用户不存在", "");
        return Answer.ok("AUTH100", "", shown(user));
    }

    /** GetUserInfoRemark: UserInfoRemark {userInfo, communityInfo, companyInfo}. */
    private static Answer userInfoRemark(Call c) {
        Map<String, Object> user = byCode(c);
        if (user == null) return Answer.fail("AUTH501", "用户不存在");
        Map<String, Object> remark = new LinkedHashMap<>();
        remark.put("userInfo", shown(user));
        remark.put("communityInfo", user.containsKey("communityInfo") ? user.get("communityInfo") : new ArrayList<>());
        remark.put("companyInfo", user.containsKey("companyInfo") ? user.get("companyInfo") : new ArrayList<>());
        return Answer.ok("AUTH500", "", remark);
    }

    /** ModifyUserInfo (also SendClientIdItem): sets each editable field the request names. */
    /**
     * A birthday as the user's record keeps it and the profile reads it, milliseconds: as sent, or
     * the local midnight of a date picked as y-M-d; null when it is neither.
     */
    private static String birthday(String sent) {
        if (sent.matches("-?\\d+")) return sent;
        try {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("y-M-d");
            f.setLenient(false);
            return String.valueOf(f.parse(sent).getTime());
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    private static Answer modifyUserInfo(Call c) {
        synchronized (c.data) {
            Map<String, Object> user = byCode(c);
            if (user == null) return Answer.fail("AUTH401", "用户不存在");
            if (c.has("mobilePhone")) {
                Map<String, Object> other = byPhone(c);
                if (other != null && other != user) return Answer.fail("AUTH402", "该手机号已被使用");
            }
            String birthday = c.has("birthday") ? birthday(c.str("birthday")) : null;
            if (c.has("birthday") && birthday == null) return Answer.fail("AUTH403", "生日格式不正确");
            for (String f : EDITABLE) {
                if (c.has(f)) user.put(f, c.str(f));
            }
            if (birthday != null) user.put("birthday", birthday);
            return Answer.ok("AUTH400", "修改成功", shown(user));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> thirdIds(Map<String, Object> user) {
        Object t = user.get("thirdIds");
        if (!(t instanceof Map)) {
            t = new LinkedHashMap<String, Object>();
            user.put("thirdIds", t);
        }
        return (Map<String, Object>) t;
    }

    private static Map<String, Object> byThirdId(Call c) {
        String busi = c.str("busi");
        String id = c.str("userId");
        if (id.isEmpty()) return null;
        synchronized (c.data) {
            for (Map<String, Object> u : c.data.table("users")) {
                if (id.equals(Data.text(thirdIds(u).get(busi)))) return u;
            }
        }
        return null;
    }

    /** UserLoginForThird: logs in the user bound to the third-party id, else AUTH1007 (bind a phone). */
    private static Answer loginForThird(Call c) {
        Map<String, Object> user = byThirdId(c);
        if (user == null) return Answer.fail("AUTH1007", "请绑定手机号");
        return loggedIn(c, user);
    }

    /**
     * UserLoginForThirdBinging: with the phone's validation code, binds the third-party id to the
     * user of that phone and logs in; AUTH204 when no user has the phone (register first).
     */
    private static Answer loginForThirdBinding(Call c) {
        if (c.str("userId").isEmpty()) return Answer.fail("AUTH206", "缺少第三方账号");
        if (!c.data.useValidationCode(c.str("mobilePhone"), c.str("validationCode"))) {
            return Answer.fail("AUTH205", "验证码错误");
        }
        Map<String, Object> user = byPhone(c);
        if (user == null) return Answer.fail("AUTH204", "该手机号未注册");
        synchronized (c.data) {
            thirdIds(user).put(c.str("busi"), c.str("userId"));
        }
        return loggedIn(c, user);
    }

    /** RegisterForThird: a new user with phone and password, bound to the third-party id. */
    private static Answer registrationForThird(Call c) {
        synchronized (c.data) {
            Answer bad = badNewUser(c);
            if (bad != null) return bad;
            if (c.str("userId").isEmpty()) return Answer.fail("AUTH206", "缺少第三方账号");
            Map<String, Object> u = newUser(c);
            thirdIds(u).put(c.str("busi"), c.str("userId"));
            c.data.insert("users", u);
            return Answer.ok("AUTH200", "注册成功", shown(u));
        }
    }

    /**
     * AuthSignByAlipay: the auth request text the app hands to the Alipay SDK (whose stand-in answers
     * not signed in), one new target id per request; nothing is signed here.
     */
    private static Answer alipayAuthInfo(Call c) {
        return Answer.ok("AUTH700", "", "apiname=com.alipay.account.auth&auth_type=AUTHACCOUNT&target_id="
                + c.data.newId("TARGET"));
    }

    /** USER_AUTH (invoke): a ticket for the user (user_id) whose phone is the name. */
    private static Answer userAuth(Call c) {
        Map<String, Object> user = c.data.find("users", "userCode", c.str("user_id"));
        if (user == null || !Data.text(user, "mobilePhone").equals(c.str("name"))) {
            return Answer.invokeError("用户不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ticket", c.data.newTicket(Data.text(user, "userCode")));
        return Answer.invokeOk(m);
    }
}
