/*
 * Presenter contract whose one method triggers loading of the search categories.
 */
package cn.mm.hkairport.map.search;

public interface ISearchP {
    void initCategoryData();
}
