/*
 * Uses cancel() rather than a bare dismiss on any button, so the dialog's cancel listener still
 * fires.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class SmartHomeDialogDismissListener implements DialogInterface.OnClickListener {
    final SmartHome home;

    SmartHomeDialogDismissListener(SmartHome home) {
        this.home = home;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
