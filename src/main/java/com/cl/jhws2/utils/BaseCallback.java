/*
 * Declares an empty interface with no methods, usable as a marker type.
 */
package com.cl.jhws2.utils;

public interface BaseCallback {
}
