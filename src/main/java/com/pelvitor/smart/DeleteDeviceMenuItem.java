/*
 * Handles delete confirm in two steps. An unverified controller is marked verified and dialog 3 is
 * shown, without running the base confirm. Once verified, dialog 11 is shown and the base confirm
 * runs.
 */
package com.pelvitor.smart;

import com.pelvitor.smart.custom.CustomDialog2;

// Menu item: delete
final class DeleteDeviceMenuItem extends CustomDialog2 {
    final DevicesTab tab;

    DeleteDeviceMenuItem(DevicesTab tab) {
        super(R.string.custom_delete, R.layout.custom_dialog_special);
        this.tab = tab;
    }

    @Override
    public final void onConfirm() {
        if (!this.tab.controller.isVerified()) {
            this.tab.controller.setVerified(true);
            this.tab.showDialog(3);
        } else {
            this.tab.showDialog(11);
            super.onConfirm();
        }
    }
}
