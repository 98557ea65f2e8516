/*
 * Request-code constants drawn from a counter, so LOGIN_TO_VIP_CARD is 2222.
 */
package cn.mm.framework.config;

public class RequestCodes {

    private static int requestCode = 2222;
    public static final int LOGIN_TO_VIP_CARD = requestCode++;
}
