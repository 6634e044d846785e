/*
 * Callback with no arguments, so implementers receive no drag details.
 */
package com.pelvitor.smart.util;

public interface MyOnDragListener
{
	public void onDragListener();
}
