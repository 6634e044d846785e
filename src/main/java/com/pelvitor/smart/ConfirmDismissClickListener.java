/*
 * Dialog button listener that cancels the dialog and reports the removal as confirmed to the tab's
 * controller. Only then does it call refreshDevices, so the tab sees the change.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class ConfirmDismissClickListener implements DialogInterface.OnClickListener {
    final DevicesTab tab;

    ConfirmDismissClickListener(DevicesTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.tab.controller.onRemoveConfirmed();
        this.tab.refreshDevices();
    }
}
