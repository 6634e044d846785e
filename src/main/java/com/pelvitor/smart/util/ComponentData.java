/*
 * Mutable component record of ints and two Rects, both initially null.
 */
package com.pelvitor.smart.util;

import android.graphics.Rect;

/**
 * 组件
 */
public class ComponentData {
    public int id;
    public int page = 0;
    public int type = 0;
    public Rect prect = null;
    public Rect lrect = null;
}
