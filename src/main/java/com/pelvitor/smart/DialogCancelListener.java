package com.pelvitor.smart;

import android.content.DialogInterface;

// Removes the pending callback when the dialog is cancelled
final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DevicesTab tab;
    DialogCancelListener(DevicesTab tab) { this.tab = tab; }
    @Override
    public final void onCancel(DialogInterface dialog) {
        // Without this, the pending timeout runnable could still fire after the user has cancelled
        // the dialog.
        tab.timeoutHandler.removeCallbacks(tab.timeoutRunnable);
    }
}
