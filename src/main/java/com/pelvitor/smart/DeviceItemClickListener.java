/*
 * Handles a tap on a device row. The row is marked status 1 and every other row status 0, the
 * device becomes both the manager's selection and AppState.currentDevice, and its name is copied
 * into the first service row. If a controller exists, it is then pointed at the device. When the
 * primary group's addr is 0, a message joins the group and device names, so "A" and "B" give
 * "A(B)".
 */
package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DeviceInfo;

final class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final DevicesTab tab;

    DeviceItemClickListener(DevicesTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        for (int i = 0; i < this.tab.deviceItems.size(); i++) {
            if (i == position) {
                this.tab.deviceItems.get(i).status = 1;
                AppState.deviceManager.selectDevice(this.tab.deviceItems.get(i).id);
                AppState.currentDevice = this.tab.deviceItems.get(i);
                // Row 0 is where the broadcast receiver puts the gateway node, so this relabels
                // the gateway row. It needs the service list to hold at least one row.
                this.tab.serviceItems.get(0).label = this.tab.deviceItems.get(i).name;
                this.tab.serviceAdapter.notifyDataSetChanged();
            } else {
                this.tab.deviceItems.get(i).status = 0;
            }
        }
        this.tab.deviceAdapter.notifyDataSetChanged();
        // The controller may be null, so it is used only when present. Its calls run in order:
        // setTarget, prepareTarget, then reset.
        if (this.tab.controller != null) {
            this.tab.controller.setTarget(this.tab.deviceItems.get(position).id);
            this.tab.controller.prepareTarget();
            this.tab.controller.reset();
            if (!this.tab.controller.isVerified()) {
                this.tab.controller.setTarget(this.tab.deviceItems.get(position).id);
            }
        }
        DeviceInfo selectedDevice = AppState.deviceManager.getSelectedDevice();
        if (AppState.primaryGroup.addr == 0) {
            SmartMain smartMain = AppState.smartHome.activity;
            SmartMain.showMessage(AppState.primaryGroup.name + "(" + selectedDevice.name + ")");
        }
    }
}
