package com.pelvitor.smart;

import android.content.DialogInterface;

final class SmartHomeWarningCancelListener implements DialogInterface.OnClickListener {
    final SmartHome home;

    SmartHomeWarningCancelListener(SmartHome home) {
        this.home = home;
    }

    /**
     * Only cancels the dialog. No state on home is changed here.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
