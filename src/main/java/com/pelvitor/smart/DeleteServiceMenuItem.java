/*
 * Handles service delete confirm with the same verification step: the first pass marks the
 * controller verified and shows dialog 3. Later passes run the base confirm and may show dialog
 * 10.
 */
package com.pelvitor.smart;

import com.pelvitor.smart.custom.CustomDialog2;

final class DeleteServiceMenuItem extends CustomDialog2 {
    final DevicesTab tab;

    DeleteServiceMenuItem(DevicesTab tab) {
        super(R.string.custom_delete, R.layout.custom_dialog_special);
        this.tab = tab;
    }

    @Override
    public final void onConfirm() {
        if (!this.tab.controller.isVerified()) {
            this.tab.controller.setVerified(true);
            this.tab.showDialog(3);
        } else {
            // The address is a signed byte, so 0 and every value from -128 to -1 skip dialog 10.
            if (this.tab.selectedService.address > 0) {
                this.tab.showDialog(10);
            }
            super.onConfirm();
        }
    }
}
