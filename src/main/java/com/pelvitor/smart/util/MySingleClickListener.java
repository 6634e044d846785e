/*
 * Callback for a single click on a BaseView, passing x and y.
 */
package com.pelvitor.smart.util;

import com.pelvitor.smart.views.BaseView;

public interface MySingleClickListener
{
	public void mySingleClick(BaseView v, int x, int y);
}
