/*
 * Any button press cancels the dialog, which also triggers the dialog's own cancel listener if one
 * is set.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class SmartHomeConfirmCancelListener implements DialogInterface.OnClickListener {
    final SmartHome home;

    SmartHomeConfirmCancelListener(SmartHome home) {
        this.home = home;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
