package cn.mm.hkairport.utils;

public final class BuildConfig {
    public final static boolean LOG_DEBUG = true;
}
