/*
 * Item click handler whose body is empty, so tapping a row of the list it is attached to starts no
 * action.
 */
package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

final class EmptyItemClickListener implements AdapterView.OnItemClickListener
{
	final DevicesList devicesList;
	
	EmptyItemClickListener(DevicesList devicesList)
	{
		this.devicesList = devicesList;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		
	}
}
