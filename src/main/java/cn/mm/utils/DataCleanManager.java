package cn.mm.utils;

import java.math.BigDecimal;

/**
 * 缓存大小的显示。
 */
public final class DataCleanManager {

    private DataCleanManager() {
    }

    /** 字节数写成 B / KB / MB / GB / TB，KB 起保留两位小数；0 为 "0.0B" */
    public static String getFormatSize(double size) {
        double kilo = size / 1024;
        if (kilo < 1) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kilo;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
