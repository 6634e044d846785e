/*
 * Dialog button listener that cancels the dialog and sets HeartBeatService.connected to false,
 * undoing the true set by the add-device listener.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

import com.pelvitor.smart.services.HeartBeatService;

final class ResetFlagClickListener implements DialogInterface.OnClickListener {
    final DevicesTab tab;

    ResetFlagClickListener(DevicesTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        HeartBeatService.connected = false;
    }
}
