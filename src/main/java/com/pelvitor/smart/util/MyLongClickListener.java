/*
 * Callback for a long click on a BaseView, passing x and y.
 */
package com.pelvitor.smart.util;

import com.pelvitor.smart.views.BaseView;

public interface MyLongClickListener
{
	public void myLongClick(BaseView v, int x, int y);
}
