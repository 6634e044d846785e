/*
 * Cancels the clicked dialog whatever button was pressed, so any cancel listener on that dialog
 * also runs.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class SmartHomeAlertCancelListener implements DialogInterface.OnClickListener {
    final SmartHome home;

    SmartHomeAlertCancelListener(SmartHome home) {
        this.home = home;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
