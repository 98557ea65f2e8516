/*
 * Presenter contract that adds nothing beyond the category query it inherits.
 */
package cn.mm.hkairport.map.search;

public interface ICategoryP extends ICategoryM {
}
