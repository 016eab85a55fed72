/*
 * Declares an empty final class with no fields or methods.
 */
package com.cl.jhws2;

public final class AttrIds {
}
