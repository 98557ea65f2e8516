package cn.mm.lib;

/**
 * Check sums of request keys.
 */
public class MD5Util {

    /**
     * The MD5 of the text (UTF-8) as 32 lower-case hex digits.
     */
    public static String getEncryptedStr(String text) {
        return MD5.calculateMD5(text);
    }
}
