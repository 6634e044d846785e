/*
 * Dialog button listener that cancels the dialog whose button was pressed and does nothing else.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class CloseDialogClickListener implements DialogInterface.OnClickListener {
    final DevicesTab tab;

    CloseDialogClickListener(DevicesTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
