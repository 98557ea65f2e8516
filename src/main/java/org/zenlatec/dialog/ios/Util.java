/*
 * Declares a class in this package that has no members.
 */
package org.zenlatec.dialog.ios;

public class Util {
}
