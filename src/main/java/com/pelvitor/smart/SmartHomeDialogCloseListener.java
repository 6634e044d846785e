/*
 * Closes the dialog through cancel() for every button, so a registered cancel listener runs as
 * well.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class SmartHomeDialogCloseListener implements DialogInterface.OnClickListener {
    final SmartHome home;

    SmartHomeDialogCloseListener(SmartHome home) {
        this.home = home;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
