package com.pelvitor.smart;

import android.content.DialogInterface;

import java.util.List;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.RoomInfo;

/**
 * Deletes the room at roomIndex by its id.
 */
final class RemoveTabItemListener implements DialogInterface.OnClickListener
{
	final DevicesTab devicesTab;
	
	RemoveTabItemListener(DevicesTab i)
	{
		devicesTab = i;
	}
	
	@Override
	public final void onClick(DialogInterface i, int j)
	{
		i.cancel();
		int id = devicesTab.rooms.get(devicesTab.roomIndex).id;
	    AppState.deviceManager.removeNode(id);
	    	
	    // Reload the room list
	    devicesTab.rooms.clear();
	    // The list is rebuilt from the store rather than by removing one entry, so order follows
	    // getRooms.
	    List<RoomInfo> nodes = AppState.deviceManager.getRooms();
	    	
	    for (int ii = 0; ii < nodes.size(); ii++)
	    	devicesTab.rooms.add(nodes.get(ii));
	    devicesTab.roomAdapter.notifyDataSetChanged();
	}
}
