/*
 * Long-pressing a device row opens the device menu and saves the row's position as
 * selectedPosition. This happens only when the row's status is 0 or less, so the row a tap marked
 * status 1 gets no menu.
 */
package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.custom.DialogHelper;

final class DeviceItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DevicesTab tab;

    DeviceItemLongClickListener(DevicesTab tab) {
        this.tab = tab;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (this.tab.deviceItems.get(position).status <= 0) {
            DialogHelper.show(this.tab, this.tab.deviceMenu);
            this.tab.selectedPosition = position;
        }
        return false;
    }
}
