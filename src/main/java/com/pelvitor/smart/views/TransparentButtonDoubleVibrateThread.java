package com.pelvitor.smart.views;

import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;

final class TransparentButtonDoubleVibrateThread extends Thread {
    final TransparentButton button;

    TransparentButtonDoubleVibrateThread(TransparentButton transparentButton) {
        button = transparentButton;
    }

    @Override
    public final void run() {
        Vibrator vibrator = (Vibrator) button.context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(500);
        SystemClock.sleep(500);
        // Pattern {200,200,1000} with repeat -1: wait 200 ms, buzz 200 ms, 1000 ms off; issued
        // once the 500 ms buzz has ended, so it does not cancel it.
        vibrator.vibrate(new long[]{200L, 200L, 1000L}, -1);
    }
}
