/*
 * Declares an empty presenter interface with no methods.
 */
package com.milatro.maps.presenter;

public interface IMapVesionP {
}
