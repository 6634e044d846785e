/*
 * Mutable position and size of a rectangle, as public ints.
 */
package com.pelvitor.smart.util;

public final class PixelRect {
    public int height,width,x,y;
}
