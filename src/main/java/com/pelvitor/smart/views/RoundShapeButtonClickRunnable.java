package com.pelvitor.smart.views;

/**
 * 这里处理的是 "单击事件"
 */
final class RoundShapeButtonClickRunnable implements Runnable {
    final GYRoundShapeButton this_;

    RoundShapeButtonClickRunnable(GYRoundShapeButton roundShapeButton) {
        this_ = roundShapeButton;
    }

    //  单击操作
    @Override
    public final void run() {
        // This call runs before the listener check, so it happens even when no listener is set or
        // the click is suppressed.
        GYRoundShapeButton.access$800(this_);
        if (this_.listener != null && !this_.clickSuppressed) {
            // 调用实现单击的类里的方法
            this_.listener.onSingleClick(this_, this_.buttonValue);
        }
    }
}
