package cn.mm.utils;

/**
 * 字符串检查。
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** null、空串或只有空白 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 是否含有表情符号（emoji） */
    public static boolean isEmoji(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length(); ) {
            int cp = str.codePointAt(i);
            if (isEmojiCodePoint(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmojiCodePoint(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)   // 表情、符号与图形、交通、补充符号
                || (cp >= 0x2600 && cp <= 0x27BF)  // 杂项符号、装饰符号
                || (cp >= 0x2300 && cp <= 0x23FF)  // 杂项技术符号
                || (cp >= 0x2B00 && cp <= 0x2BFF)  // 箭头与几何图形
                || cp == 0x200D || cp == 0xFE0F    // 连接符、变体选择符
                || cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299
                || cp == 0x00A9 || cp == 0x00AE || cp == 0x2122;
    }
}
