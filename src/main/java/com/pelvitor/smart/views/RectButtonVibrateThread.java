/*
 * Gives one short vibration for a GYRectButton from its context's vibrator service.
 */
package com.pelvitor.smart.views;

import android.content.Context;
import android.os.Vibrator;

final class RectButtonVibrateThread extends Thread {
    final GYRectButton button;

    RectButtonVibrateThread(GYRectButton rectButton) {
        button = rectButton;
    }

    /**
     * Pattern waits 200 ms, buzzes 100 ms, stays off 200 ms; repeat -1 plays it once.
     */
    @Override
    public final void run() {
        ((Vibrator) button.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{200L, 100L, 200L}, -1);
    }
}
