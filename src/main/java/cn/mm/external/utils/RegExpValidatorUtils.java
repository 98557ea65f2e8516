package cn.mm.external.utils;

import java.util.regex.Pattern;

/**
 * 输入格式校验。
 */
public final class RegExpValidatorUtils {

    /** 手机号：1 开头的 11 位数字，第二位 3-9 */
    private static final Pattern TELEPHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 密码：6-16 位字母或数字 */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    /** 用户名/姓名：1-20 位汉字、字母、数字或下划线 */
    private static final Pattern USER = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]{1,20}$");
    private static final Pattern EMAIL =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    private RegExpValidatorUtils() {
    }

    public static boolean IsTelephone(String str) {
        return matches(TELEPHONE, str);
    }

    /** 密码格式正确时为 true */
    public static boolean IsValidPassword(String str) {
        return matches(PASSWORD, str);
    }

    public static boolean checkUser(String str) {
        return matches(USER, str);
    }

    public static boolean isEmail(String str) {
        return matches(EMAIL, str);
    }

    private static boolean matches(Pattern pattern, String str) {
        return str != null && pattern.matcher(str).matches();
    }
}
