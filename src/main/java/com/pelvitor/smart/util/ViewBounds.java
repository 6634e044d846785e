/*
 * Plain holder for a view's start point, an offset, and its original and current bounding
 * rectangles.
 */
package com.pelvitor.smart.util;

import android.graphics.Rect;

/**
 * 控件的边界参数的类
 *
 */
public final class ViewBounds {
	public int startX;
	public int startY;
	public int offset;
	public Rect originalBounds;
	public Rect currentBounds;
}
