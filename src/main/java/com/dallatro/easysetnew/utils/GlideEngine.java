/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.dallatro.easysetnew.utils;

public class GlideEngine {}
