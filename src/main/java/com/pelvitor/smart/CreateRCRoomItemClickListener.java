/*
 * Handles a pick in the room list: the row's name goes to roomText and the row position becomes
 * roomIndex. The chooser then closes before refreshAddColor runs.
 */
package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

/*
 *  选择某一个房间
 */
final class CreateRCRoomItemClickListener implements AdapterView.OnItemClickListener
{
	final CreateRC activity;
	
	CreateRCRoomItemClickListener(CreateRC activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.roomText.setText(activity.roomNames[position]);
		activity.roomIndex = position;

		activity.chooseDialog.dismiss();
		activity.refreshAddColor();
	}
}
