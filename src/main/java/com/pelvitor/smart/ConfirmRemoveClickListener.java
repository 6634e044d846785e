/*
 * Cancels the dialog and then calls the controller's onRemoveConfirmed. It calls the tab's
 * refreshDevices after that, so the refresh follows the controller's update.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class ConfirmRemoveClickListener implements DialogInterface.OnClickListener {
    final DevicesTab tab;

    ConfirmRemoveClickListener(DevicesTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.tab.controller.onRemoveConfirmed();
        this.tab.refreshDevices();
    }
}
