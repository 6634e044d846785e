/*
 * Whatever button is clicked, the dialog is cancelled, and any cancel listener set on it runs too.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class SmartHomeNoticeCancelListener implements DialogInterface.OnClickListener {
    final SmartHome home;

    SmartHomeNoticeCancelListener(SmartHome home) {
        this.home = home;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
