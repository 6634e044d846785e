/*
 * Drop callback that receives three ints named from, to and id.
 */
package com.pelvitor.smart.util;

public interface MyOnDropListener
{
	public void onDropListener(int from, int to, int id);
}
