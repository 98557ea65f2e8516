/*
 * Stand-in for the ArcGIS Runtime for Android map library (com.esri.*), a vendor SDK not to be had:
 * the plain geometry/graphics types that the project's indoor map code and the indoor map SDK
 * stand-in (cn.milatro.mapsdk) pass around. Called members only.
 */
package com.esri.core.io;

/** Credentials of a route service; the stand-in routes from the local map data and needs none. */
public class UserCredentials {
}
