/*
 * Sleeps 300 ms on its own thread and then calls access$1700 on the GYDirController, but only if
 * longPressCancelled is still false after the wait.
 */
package com.pelvitor.smart.views;

final class DirControllerLongPressThread extends Thread {
    final GYDirController controller;

    DirControllerLongPressThread(GYDirController dirController) {
        controller = dirController;
    }

    @Override
    public final void run() {
        try {
            sleep(300);  // 这里延时300ms是判断是否是 长按事件
            if (!controller.longPressCancelled) {
                GYDirController.access$1700(controller);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
