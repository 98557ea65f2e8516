package cn.mm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在 SharedPreferences 中的键值。Prefs.with(context).read/write...
 */
public final class Prefs {

    private static final String NAME = "prefs";
    private final SharedPreferences mPreferences;

    private Prefs(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    /** 未保存时为空串 */
    public String read(String key) {
        return read(key, "");
    }

    public String read(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    /** value 为 null 时删去该键 */
    public void write(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            mPreferences.edit().putString(key, value).apply();
        }
    }

    public boolean readBoolean(String key) {
        return readBoolean(key, false);
    }

    public boolean readBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void writeBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int readInt(String key) {
        return readInt(key, 0);
    }

    public int readInt(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public void writeInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
