/*
 * Declares an empty utility class with no fields or methods.
 */
package com.dallatro.easysetnew.utils;

public class Base64BitmapUtil {
}
