/*
 * Cancels the dialog on any button click, which fires its cancel listener if one is attached.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class SmartHomeDialogCancelListener implements DialogInterface.OnClickListener {
    final SmartHome home;

    SmartHomeDialogCancelListener(SmartHome home) {
        this.home = home;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
