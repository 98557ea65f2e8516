/*
 * Holds authorization settings as public static, non-final strings, so any class can read or
 * reassign them at runtime.
 */
package cn.mm.ecommerce.alipay.context;

/**
 * 类描述：授权上下文
 */
public class AuthContext {
    public static String RSA2_PRIVATE = "YOUR_RSA2_PRIVATE_KEY";
    public static String RSA_PRIVATE = "";

    //  应用ID
    public static String APPID = "YOUR_APPID";
    //  合作身份者ID
    public static String PID = "YOUR_PID";
    // 标的ID
    public static String TARGET_ID = "";
}
