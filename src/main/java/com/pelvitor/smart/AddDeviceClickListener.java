/*
 * Adds a new device when the dialog's confirm button is pressed. It creates a device record, gives
 * it a value built from a string resource and the new id, and then rebuilds the tab's device list
 * from the manager so the adapter shows the new entry.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DeviceInfo;

import java.util.List;

final class AddDeviceClickListener implements DialogInterface.OnClickListener {
    final DevicesTab tab;

    AddDeviceClickListener(DevicesTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        int id = AppState.deviceManager.createDevice(HeartBeatService.sessionTag, "0", 0, 0);
        // The value is the resource text with the id appended, so id 4 gives that text followed by
        // 4.
        AppState.deviceManager.setDeviceValue(id, this.tab.getResources().getString(R.string.device_name) + id);
        HeartBeatService.connected = true;
        // The list is cleared before every manager device is copied in, so it ends up matching the
        // manager's list in order, with no rows left over from before.
        this.tab.deviceItems.clear();
        List<DeviceInfo> items = AppState.deviceManager.getDevices();
        for (int i = 0; i < items.size(); i++) {
            this.tab.deviceItems.add(items.get(i));
        }
        this.tab.deviceAdapter.notifyDataSetChanged();
    }
}
