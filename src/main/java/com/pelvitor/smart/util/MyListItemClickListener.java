/*
 * Callback that receives the LeftItemData of a clicked list item.
 */
package com.pelvitor.smart.util;

public interface MyListItemClickListener
{
	public void listItemClick(LeftItemData pData);
}
