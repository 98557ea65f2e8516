/*
 * Model contract with a single step that loads the search category data.
 */
package cn.mm.hkairport.map.search;

public interface ISearchCategoryM {
    void initData();
}
