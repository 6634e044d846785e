/*
 * Dialog button listener that cancels the dialog and then asks the tab's controller to retry; it
 * needs a non-null controller.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
    final DevicesTab tab;

    RetryClickListener(DevicesTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        this.tab.controller.retry();
    }
}
