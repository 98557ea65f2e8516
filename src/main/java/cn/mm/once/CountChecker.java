/*
 * Single-method test on an int count; an implementation returns whether the count passes its rule.
 */
package cn.mm.once;

/**
 * 次数检查器
 */
public interface CountChecker {

    boolean check(int prefCount);

}
