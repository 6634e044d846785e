/*
 * Mutable start and end coordinates of a rectangular region, as public ints.
 */
package com.pelvitor.smart.util;

public final class GridRegion {
    public int startX, startY, endX, endY;
}
