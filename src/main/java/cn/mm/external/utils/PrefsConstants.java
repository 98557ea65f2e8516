/*
 * Shared preference key names and login-type codes, kept in an interface so every field is
 * implicitly public, static and final.
 */
package cn.mm.external.utils;

import java.util.ArrayList;

public interface PrefsConstants {

    final String PREFS_MOBILE  = "mobileNum";
    final String PREFS_PASSWORD = "password";
    final String PREFS_CARD_TYPE = "CardType";
    final String PREFS_CARD_CODE = "CardCode";
    final String PREFS_CID = "cid";
    final String PREFS_STRUSERTYPE = "strUserType";
    final String PREFS_USERCODE = "user_code";
    final String PREFS_TICKET = "ticket";
    final String PREFS_USERNAME = "userName";
    final String PREFS_USER_IMAGE_ID = "user_image_id";
    final String PREFS_USER_ALIAS = "user_alias";
    final String PREFS_CARD_NUMBER = "cardNumber";

    final String PREFS_IS_GUIDE = "isGuide";

    final String PREFS_IS_KING88 = "isKing88";

    /**
     * Only the list reference is final; images and avatars are each a single process-wide list
     * whose contents any code may add to or clear.
     */
    final ArrayList<String> images = new ArrayList<String>();

    final ArrayList<String> avatars = new ArrayList<String>();


    final String PREFS_ADDRESS_VERSION = "addressVersion";
    final String PREFS_FIRST_INSTALL = "first_install";
    /**
     * Values stored under this key are the int codes 0, 1 and 2 declared below.
     */
    final String PREFS_LOGIN_TYPE = "loginType";


    /**正常登录*/
    int PREFS_LOGIN_TYPE_NORMAL = 0;
    /**淘宝授权登录*/
    int PREFS_LOGIN_TYPE_TAOBAO = 1;
    /**支付宝授权登录*/
    int PREFS_LOGIN_TYPE_ZHIFUBAO = 2;
}
