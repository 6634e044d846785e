/*
 * Interval-field twin of DescriptionDelayThread. Its FocusHandler is created on the constructing
 * touch thread, and run sleeps 300 ms, then posts the touched view even if the sleep was
 * interrupted.
 */
package com.pelvitor.smart.util;

import android.os.Message;
import android.view.View;

final class FocusDelayThread extends Thread {
    final EditTouchListener touchListener;
    FocusHandler handler;
    private final View view;

    FocusDelayThread(EditTouchListener touchListener, View view) {
        this.touchListener = touchListener;
        this.view = view;
        this.handler = new FocusHandler(this.touchListener.adapter);
    }

    @Override
     public final void run() {
        try {
            sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Message message = new Message();
        message.obj = this.view;
        this.handler.sendMessage(message);
    }
}
