package com.pelvitor.smart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.util.DeviceData;

/**
 * Handles the main menu. 0 edits or asks for input, 1 devices, 2 settings, 3 neighbours, 4 offline
 * timing; other positions do nothing.
 */
final class MainMenuClickListener implements AdapterView.OnItemClickListener
{
	final SmartMain main;

	MainMenuClickListener(final SmartMain main)
	{
		this.main = main;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int menuPosition, final long id)
	{
		main.menuPopup.hide();	// First, dismiss popup.
		
		if (menuPosition == 0)
		{
			// With no gateway, or a gateway without a password, the editor opens; a password
			// first asks for input of type 8 with request code 3.
			final DeviceData gateway = com.pelvitor.smart.util.AppState.deviceManager.getChooseFromDevieList();
			
			if (gateway == null)
			{
				SmartMain.checkSession();
				
				// Stops here if the group id is negative after the session check.
				if (com.pelvitor.smart.util.AppState.primaryGroup.id < 0) return;
				
				// Returns to the first page and empties every page layout before the editor opens.
				Configure.curentEditPage = 0;
				
				for (int i = 0; i < main.pageLayouts.size(); i++)
				{
					main.pageLayouts.get(i).removeAllViews(); // Clear all child contents to refresh this view.
				}
				
				final Intent intent = new Intent();								// Prepare to jump into next activity.
				intent.setClass(com.pelvitor.smart.util.AppState.smartHome, EditMain.class);
				// Request code 2 identifies the editor's result.
				main.startActivityForResult(intent, 2);
			}
			else if (gateway.passwd != 0)
			{
				final Bundle bundle = new Bundle();
				bundle.putInt("INPUT_TYPE", 8);
				final Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(com.pelvitor.smart.util.AppState.smartHome, CustomInput.class);
				main.startActivityForResult(intent, 3);
			}
			else
			{
				SmartMain.checkSession();
				
				if (com.pelvitor.smart.util.AppState.primaryGroup.id < 0) return;
				
				Configure.curentEditPage = 0;
				
				for (int i = 0; i < main.pageLayouts.size(); i++)
				{
					main.pageLayouts.get(i).removeAllViews(); // Clear all child contents to refresh this view.
				}
				
				final Intent intent = new Intent();								// Prepare to jump into next activity.
				intent.setClass(com.pelvitor.smart.util.AppState.smartHome, EditMain.class);
				main.startActivityForResult(intent, 2);
			}
		}
		else if (menuPosition == 1)
		{
			final Intent intent = new Intent();							// Prepare to jump into next activity.
			intent.setClass(com.pelvitor.smart.util.AppState.smartHome, DevicesList.class);
			// The flag is set before the screen starts, so it is already set when the result with
			// code 16 returns.
			main.openingDevices = true;
			main.startActivityForResult(intent, 16);
		}
		else if (menuPosition == 2)
		{
			final Intent intent = new Intent();							// Prepare to jump into next activity.
			intent.setClass(com.pelvitor.smart.util.AppState.smartHome, Mysetting.class);
			main.startActivityForResult(intent, 20);
		}
		else if (menuPosition == 3)
		{
			final Intent intent = new Intent();							// Prepare to jump into next activity.
			final Bundle bundle = new Bundle();
			intent.putExtras(bundle);
			intent.setClass(com.pelvitor.smart.util.AppState.smartHome, NeighboursList.class);
			// The only entry started without waiting for a result.
			main.startActivity(intent);
		}
		else if (menuPosition == 4)
		{
			final Intent intent = new Intent();							// Prepare to jump into next activity.
			intent.setClass(com.pelvitor.smart.util.AppState.smartHome, OfflineTimingList.class);
			main.startActivityForResult(intent, 23);
		}
	}
}
