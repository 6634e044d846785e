/*
 * View click handler whose body is empty, so clicks on the view it is attached to do nothing.
 */
package com.pelvitor.smart;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener
{
	final DevicesList devicesList;
	
	EmptyClickListener(DevicesList devicesList)
	{
		this.devicesList = devicesList;
	}
	
	@Override
	public final void onClick(View v)
	{
		
	}
}
