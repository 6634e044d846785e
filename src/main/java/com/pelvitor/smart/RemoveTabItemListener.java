/*
 * Dialog button handler that cancels the dialog and removes the room at roomIndex from the store
 * by its id. It then rebuilds rooms from getRooms() and redraws the room list.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

import java.util.List;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.RoomInfo;

final class RemoveTabItemListener implements DialogInterface.OnClickListener
{
	final DevicesTab devicesTab;
	
	RemoveTabItemListener(DevicesTab devicesTab)
	{
		this.devicesTab = devicesTab;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		// roomIndex must be a valid index into rooms, and it is read before the list is cleared.
		int id = devicesTab.rooms.get(devicesTab.roomIndex).id;
	    AppState.deviceManager.removeNode(id);
	    	
	    // Reload the room list
	    devicesTab.rooms.clear();
	    List<RoomInfo> nodes = AppState.deviceManager.getRooms();
	    	
	    for (int i = 0; i < nodes.size(); i++)
	    	devicesTab.rooms.add(nodes.get(i));
	    devicesTab.roomAdapter.notifyDataSetChanged();
	}
}
