/*
 * Declares an empty utility class with no members.
 */
package com.milatro.maps.manager.utils;

public class LanguageUtils {
}
