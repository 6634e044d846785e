/*
 * Rebuilds SmartMain's slave popup and shows it at the clicked view. It reloads slaveList from
 * deviceManager and builds the names with the gateway entry first and each slave label after it.
 * Those names are copied into slaveNameArray, the popup is refilled from that array, and
 * main.popupListener is attached again.
 */
package com.pelvitor.smart;

import android.view.View;

import com.pelvitor.smart.util.DeviceData;

final class DeviceListRefreshListener implements View.OnClickListener
{
	final SmartMain main;

	DeviceListRefreshListener(final SmartMain main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(final View v)
	{
		// The names are cleared before refilling, so repeated clicks do not stack old entries.
		main.slaveNames.clear();
		main.slaveList = com.pelvitor.smart.util.AppState.deviceManager.getAllFromSlaveList();
		final DeviceData gateway = com.pelvitor.smart.util.AppState.deviceManager.getChooseFromDevieList();
		
		// Entry 0 is always the gateway, or a create-gateway prompt when none exists; the item
		// listener maps position 0 to addr 0.
		if (gateway != null)
		{
			main.slaveNames.add(gateway.name);
		}
		else
		{
			main.slaveNames.add(main.getResources().getString(R.string.create_rc_gateway));
		}
		
		for (int i = 0; i < main.slaveList.size(); i++)
		{
			main.slaveNames.add(main.slaveList.get(i).label);
		}
		
		// The array is one longer than slaveList because of entry 0; for example, 3 slaves give 4
		// names, with slave labels at positions 1 to 3.
		main.slaveNameArray = new String[main.slaveNames.size()];
		
		for (int i = 0; i < main.slaveNameArray.length; i++)
		{
			main.slaveNameArray[i] = main.slaveNames.get(i);
		}
		
		if (main.slavePopup != null)
		{
			main.slavePopup.clear();
			// The item listener is detached while the items are replaced and set again only after
			// every item has been added.
			main.slavePopup.setItemClickListener(null);
		}
		
		for (int i = 0; i < main.slaveNameArray.length; i++)
		{
			main.slavePopup.addItem(main.slaveNameArray[i]);
		}
		
		main.slavePopup.setItemClickListener(main.popupListener);	// Register click listener.
		main.slavePopup.showAt(v);								// Show popup window.
	}
}
