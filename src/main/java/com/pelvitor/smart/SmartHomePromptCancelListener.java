/*
 * Cancels the dialog on every button click, and a cancel listener attached to it is invoked.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class SmartHomePromptCancelListener implements DialogInterface.OnClickListener {
    final SmartHome home;

    SmartHomePromptCancelListener(SmartHome home) {
        this.home = home;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
