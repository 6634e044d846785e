/*
 * On confirm, deletes the selected timing: it sends command 3 for the timing's index, removes the
 * list row, refreshes the list and deletes the stored alarm data.
 */
package com.pelvitor.smart;

import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.util.AppState;

final class DeleteTimingAction extends CustomDialog2 {

	final OfflineTimingList timingList;

	DeleteTimingAction(OfflineTimingList list) {
		super(R.string.custom_delete, R.layout.custom_dialog_special);
		timingList = list;
	}

	@Override
	public final void onConfirm() {
		timingList.timingHelper.sendTimingCommand(timingList.currentTiming.index, (byte) 3);
		// selectedPosition must point at the same entry as currentTiming, or the row removed
		// differs from the timing sent and deleted.
		timingList.timings.remove(timingList.selectedPosition);
		timingList.adapter.notifyDataSetChanged();
		AppState.deviceManager.deleteAlarmData(timingList.currentTiming.index);
		super.onConfirm();
	}
}
