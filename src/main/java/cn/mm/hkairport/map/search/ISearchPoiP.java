/*
 * Presenter contract that inherits the keyword search method and adds nothing of its own.
 */
package cn.mm.hkairport.map.search;

public interface ISearchPoiP extends ISearchPoiM {


}
