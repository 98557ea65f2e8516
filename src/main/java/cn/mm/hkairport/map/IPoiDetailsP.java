/*
 * Declares nothing of its own, so implementers need only the inherited POI-details method.
 */
package cn.mm.hkairport.map;

public interface IPoiDetailsP extends IPoiDetails {

}
