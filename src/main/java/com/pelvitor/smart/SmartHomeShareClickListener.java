/*
 * Starts a screenshot share. It closes the prompt, shows a wait dialog kept in home.shareDialog,
 * and readies the current page's shareView for capture. It then hands the capture to
 * SmartHomeShareThread.
 */
package com.pelvitor.smart;

import android.content.DialogInterface;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.LoadingDialogs;

final class SmartHomeShareClickListener implements DialogInterface.OnClickListener {
    final SmartHome home;

    SmartHomeShareClickListener(SmartHome home) {
        this.home = home;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        dialog.cancel();
        home.shareDialog =
                LoadingDialogs.createLoadingDialog(home,
                                                   home.getResources()
                                                       .getString(R.string.share_wait), false);
        home.shareDialog.show();
        // The stale cache is dropped and caching enabled here, on the UI thread, so the thread's
        // later getDrawingCache call returns a fresh image of the page.
        home.currentPage.shareView.destroyDrawingCache();
        home.currentPage.shareView.setDrawingCacheEnabled(true);
        new SmartHomeShareThread(this).start();
        AppState.isPaused = true;
    }
}
