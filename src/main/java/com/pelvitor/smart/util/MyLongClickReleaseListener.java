/*
 * Callback for release after a long click, passing view, x and y.
 */
package com.pelvitor.smart.util;

import com.pelvitor.smart.views.BaseView;

public interface MyLongClickReleaseListener
{
	public void myLongClickRelease(BaseView v, int x, int y);
}
