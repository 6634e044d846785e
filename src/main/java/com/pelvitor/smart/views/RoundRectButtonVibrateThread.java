/*
 * Gives one short vibration for a GYRoundRectButton from the vibrator service of its context.
 */
package com.pelvitor.smart.views;

import android.content.Context;
import android.os.Vibrator;

final class RoundRectButtonVibrateThread extends Thread {
    final GYRoundRectButton button;

    RoundRectButtonVibrateThread(GYRoundRectButton roundRectButton) {
        button = roundRectButton;
    }

    /**
     * Pattern waits 200 ms, buzzes 100 ms, then 200 ms off; repeat -1 plays it once.
     */
    @Override
    public final void run() {
        ((Vibrator) button.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{200L, 100L, 200L}, -1);
    }
}
