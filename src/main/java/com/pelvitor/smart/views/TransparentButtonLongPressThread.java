/*
 * Sleeps 300 ms on its own thread and then calls access$1200 on the TransparentButton, but only if
 * longPressCancelled was not set during the wait.
 */
package com.pelvitor.smart.views;

final class TransparentButtonLongPressThread extends Thread {
    final TransparentButton button;

    TransparentButtonLongPressThread(TransparentButton transparentButton) {
        button = transparentButton;
    }

    @Override
    public final void run() {
        try {
            sleep(300);  // 这里延时300ms是判断是否是 长按事件
            if (!button.longPressCancelled) {
                TransparentButton.access$1200(button);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
