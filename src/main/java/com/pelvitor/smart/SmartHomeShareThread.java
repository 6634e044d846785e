/*
 * Waits 500 ms, copies the drawing cache of the current page's shareView into a new bitmap, and
 * saves it as weibo.jpg.
 */
package com.pelvitor.smart;

import android.graphics.Bitmap;
import android.os.Message;

final class SmartHomeShareThread extends Thread {
    final SmartHomeShareClickListener listener;

    SmartHomeShareThread(SmartHomeShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            sleep(500L);
            Bitmap bitmap =
                    Bitmap.createBitmap(this.listener.home.currentPage.shareView.getDrawingCache());
            SmartHome.saveBitmap("weibo.jpg", bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // This sits in finally, so message 11 reaches home.handler whether saving succeeded or
            // threw.
            Message message = new Message();
            message.what = 11;
            this.listener.home.handler.sendMessage(message);
        }
    }
}
