/*
 * Declares an empty public class that holds no fields or methods.
 */
package cn.mm.external.image;

public class GlideUtilsFactory {
}
