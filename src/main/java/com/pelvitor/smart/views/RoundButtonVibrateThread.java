/*
 * Fetches the vibrator service from the GYRoundButton's context and plays one short pattern.
 */
package com.pelvitor.smart.views;

import android.content.Context;
import android.os.Vibrator;

/**
 * 随之启动线程，发出震动
 */
final class RoundButtonVibrateThread extends Thread {
    final GYRoundButton button;

    RoundButtonVibrateThread(GYRoundButton roundButton) {
        button = roundButton;
    }

    /**
     * Pattern: 200 ms delay, 100 ms buzz, 200 ms pause; repeat index -1 means it is not looped.
     */
    @Override
    public final void run() {
        ((Vibrator) button.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{200L, 100L, 200L}, -1);
    }
}
