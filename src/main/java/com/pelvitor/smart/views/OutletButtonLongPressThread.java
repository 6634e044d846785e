/*
 * Sleeps 300 ms on its own thread and afterwards calls access$1300 on the GYOutletButton if
 * longPressCancelled has not been set meanwhile.
 */
package com.pelvitor.smart.views;

final class OutletButtonLongPressThread extends Thread {
    final GYOutletButton button;

    OutletButtonLongPressThread(GYOutletButton outletButton) {
        button = outletButton;
    }

    @Override
    public final void run() {
        try {
            sleep(300);  // 这里延时300ms是判断是否是 长按事件
            if (!button.longPressCancelled) {
                GYOutletButton.access$1300(button);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
