/*
 * Callback that receives the BaseView which got a double click.
 */
package com.pelvitor.smart.util;

import com.pelvitor.smart.views.BaseView;

public interface MyDoubleClickListener
{
	public void myDoubleClick(BaseView v);
}
