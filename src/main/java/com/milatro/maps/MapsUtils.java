/*
 * Declares an empty public class with no fields or methods.
 */
package com.milatro.maps;

public class MapsUtils {

}
