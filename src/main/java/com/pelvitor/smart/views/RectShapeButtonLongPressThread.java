package com.pelvitor.smart.views;

final class RectShapeButtonLongPressThread extends Thread {
    final GYRectShapeButton this_;

    RectShapeButtonLongPressThread(GYRectShapeButton rectShapeButton) {
        this_ = rectShapeButton;
    }

    @Override
    public final void run() {
        try {
            sleep(300);  // 这里延时300ms是判断是否是 长按事件
            // Checked once after the 300 ms wait; an interrupt during the sleep skips the
            // long-press action.
            if (!this_.longPressCancelled) {
                GYRectShapeButton.access$1300(this_);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
