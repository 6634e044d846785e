/*
 * Gives one short vibration for a GYDirController through the vibrator service of its context.
 */
package com.pelvitor.smart.views;

import android.content.Context;
import android.os.Vibrator;

final class DirControllerVibrateThread extends Thread {
    final GYDirController controller;

    DirControllerVibrateThread(GYDirController dirController) {
        controller = dirController;
    }

    /**
     * Pattern means 200 ms delay, 100 ms buzz, 200 ms pause; repeat -1 stops after one pass.
     */
    @Override
    public final void run() {
        ((Vibrator) controller.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{200L, 100L, 200L}, -1);
    }
}
