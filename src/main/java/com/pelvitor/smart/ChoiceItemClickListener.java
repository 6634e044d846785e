/*
 * Handles a pick from the choose screen's slave popup by hiding the popup and turning the picked
 * entry into a node address. It then stores that address on AppState.secondaryGroup, saves the
 * group through deviceManager.updateRC_MAIN and redraws it with smartHomeChoose.selectGroup. Name,
 * icon, type, bg and theme are read from the group and passed back unchanged, so addr is the only
 * value that changes.
 */
package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.services.NodeInfo;

final class ChoiceItemClickListener implements AdapterView.OnItemClickListener
{
	final SmartMainChoose choose;

	ChoiceItemClickListener(final SmartMainChoose choose)
	{
		this.choose = choose;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int slavePosition, final long id)
	{
		choose.slavePopup.hide();	// First, dismiss popup.
		final	String name = com.pelvitor.smart.util.AppState.secondaryGroup.name;
				int    icon = com.pelvitor.smart.util.AppState.secondaryGroup.icon;
				int    type = com.pelvitor.smart.util.AppState.secondaryGroup.type;												// Second, store these values.
		byte addr = com.pelvitor.smart.util.AppState.secondaryGroup.addr;
		
		// The picked position indexes slaveNameArray, and the label found there is looked up in
		// slaveList, so both need to describe the same list of names; for example, position 2
		// selects the node whose label equals slaveNameArray[2].
		for (int j = 0; j < choose.slaveList.size(); j++)
		{
			final NodeInfo node = choose.slaveList.get(j);
			
			// First label match wins; with no match the current addr is kept.
			if (node.label.equals(choose.slaveNameArray[slavePosition]))
			{
				addr = node.address;
				break;
			}
		}
		
		// Position 0 always means addr 0.
		if (slavePosition == 0)	addr = 0;
		
		final int bg = com.pelvitor.smart.util.AppState.secondaryGroup.bg;															// Next, modify displaying slaves.
		final int theme   = com.pelvitor.smart.util.AppState.secondaryGroup.theme;
		// The in-memory group gets the new addr before it is saved and redrawn, so selectGroup
		// receives the group with the address already updated.
		com.pelvitor.smart.util.AppState.secondaryGroup.addr = addr;
		com.pelvitor.smart.util.AppState.deviceManager.updateRC_MAIN(com.pelvitor.smart.util.AppState.secondaryGroup.id, name, icon, type, addr, bg, theme);
		com.pelvitor.smart.util.AppState.smartHomeChoose.selectGroup(com.pelvitor.smart.util.AppState.secondaryGroup);	// Finally, refresh device screen.
	}
}
