/*
 * Calls access$800 on the GYRoundShapeButton, then forwards buttonValue to onSingleClick only when
 * a listener is set and clickSuppressed is false.
 */
package com.pelvitor.smart.views;

/**
 * 这里处理的是 "单击事件"
 */
final class RoundShapeButtonClickRunnable implements Runnable {
    final GYRoundShapeButton button;

    RoundShapeButtonClickRunnable(GYRoundShapeButton roundShapeButton) {
        button = roundShapeButton;
    }

    //  单击操作
    @Override
    public final void run() {
        // This runs before the listener check, so it happens even when the click itself is
        // suppressed or nobody listens.
        GYRoundShapeButton.access$800(button);
        if (button.listener != null && !button.clickSuppressed) {
            // 调用实现单击的类里的方法
            button.listener.onSingleClick(button, button.buttonValue);
        }
    }
}
