package cn.mm.hkairport.map.common;

/**
 * Hands an object from one map screen to the next one it opens (e.g. the route result from the
 * indoor map to the guide list), which takes it and clears it.
 */
public class AppSettings {
    public static Object transferData;
}
