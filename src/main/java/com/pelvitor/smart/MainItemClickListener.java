package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.services.NodeInfo;

/**
 * Applies the device picked in the slave popup to the primary group, saves it, and redraws the
 * group.
 */
final class MainItemClickListener implements AdapterView.OnItemClickListener
{
	final SmartMain main;

	MainItemClickListener(final SmartMain main)
	{
		this.main = main;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int slavePosition, final long id)
	{
		main.slavePopup.hide();	// First, dismiss popup.
		final	String name = com.pelvitor.smart.util.AppState.primaryGroup.name;
				int    icon = com.pelvitor.smart.util.AppState.primaryGroup.icon;
				int    type = com.pelvitor.smart.util.AppState.primaryGroup.type;												// Second, store these values.
		byte addr = com.pelvitor.smart.util.AppState.primaryGroup.addr;
		
		for (int j = 0; j < main.slaveList.size(); j++)
		{
			final NodeInfo node = main.slaveList.get(j);
			
			// Matches by label, so with duplicate labels the first node in slaveList wins; with no
			// match the group keeps its current addr.
			if (node.label.equals(main.slaveNameArray[slavePosition]))
			{
				addr = node.address;
				break;
			}
		}
		
		// Position 0 is the gateway entry that the popup always lists first, so it maps to addr 0.
		if (slavePosition == 0)	addr = 0;
		
		final int bg = com.pelvitor.smart.util.AppState.primaryGroup.bg;															// Next, modify displaying slaves.
		final int theme   = com.pelvitor.smart.util.AppState.primaryGroup.theme;
		com.pelvitor.smart.util.AppState.primaryGroup.addr = addr;
		com.pelvitor.smart.util.AppState.deviceManager.updateRC_MAIN(com.pelvitor.smart.util.AppState.primaryGroup.id, name, icon, type, addr, bg, theme);
		
		// Keeps the matching entry in the group list in step with the new addr; only the first
		// entry with this id is changed.
		for (int j = 0; j < com.pelvitor.smart.util.AppState.smartHome.groupHolder.groups.size(); j++)
		{
			if (com.pelvitor.smart.util.AppState.smartHome.groupHolder.groups.get(j).id == com.pelvitor.smart.util.AppState.primaryGroup.id)
			{
				com.pelvitor.smart.util.AppState.smartHome.groupHolder.groups.get(j).addr = addr;
				break;
			}
		}
		
		com.pelvitor.smart.util.AppState.smartHome.selectGroup(com.pelvitor.smart.util.AppState.primaryGroup);	// Finally, refresh device screen.
	}
}
