/*
 * Long-pressing a service row copies that row into a new selectedService and saves its position as
 * selectedIndex. Row 0 then opens the gateway menu, and any other row opens the service menu. Menu
 * actions and the receiver's rename handling read these two fields.
 */
package com.pelvitor.smart;

import android.view.View;
import android.widget.AdapterView;

import com.pelvitor.smart.custom.DialogHelper;
import com.pelvitor.smart.services.NodeInfo;

final class ServiceItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DevicesTab tab;

    ServiceItemLongClickListener(DevicesTab tab) {
        this.tab = tab;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // A fresh object is made, so later changes to the row do not alter the selection. Only
        // address, flags, label and state are copied.
        this.tab.selectedService = new NodeInfo();
        this.tab.selectedService.address = this.tab.serviceItems.get(position).address;
        this.tab.selectedService.flags = this.tab.serviceItems.get(position).flags;
        this.tab.selectedService.label = this.tab.serviceItems.get(position).label;
        this.tab.selectedService.state = this.tab.serviceItems.get(position).state;
        this.tab.selectedIndex = position;
        if (this.tab.selectedIndex == 0) {
            DialogHelper.show(this.tab, this.tab.gatewayMenu);
        } else {
            DialogHelper.show(this.tab, this.tab.serviceMenu);
        }
        return false;
    }
}
