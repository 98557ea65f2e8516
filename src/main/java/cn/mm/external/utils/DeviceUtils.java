package cn.mm.external.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识。
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * 由设备的硬件与版本信息算出的伪唯一 id（同一台设备、同一系统版本上不变，不需权限）。
     */
    public static String getUniquePsuedoID() {
        String info = Build.BOARD + "/" + Build.BRAND + "/" + Build.DEVICE + "/" + Build.HARDWARE
                + "/" + Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.PRODUCT + "/"
                + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(info.getBytes()).toString();
    }

    /** 系统的 ANDROID_ID；取不到时为 getUniquePsuedoID() */
    public static String getDeviceId(Context context) {
        String id = null;
        if (context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return TextUtils.isEmpty(id) ? getUniquePsuedoID() : id;
    }
}
