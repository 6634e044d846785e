package com.pelvitor.smart.views;

final class DirControllerLongPressThread extends Thread {
    final GYDirController this_;

    DirControllerLongPressThread(GYDirController dirController) {
        this_ = dirController;
    }

    @Override
    public final void run() {
        try {
            sleep(300);  // 这里延时300ms是判断是否是 长按事件
            // Checked once after the 300 ms wait; an interrupt during the sleep skips the
            // long-press action.
            if (!this_.longPressCancelled) {
                GYDirController.access$1700(this_);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
