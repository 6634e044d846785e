package com.pelvitor.smart.views;

final class RectButtonClickRunnable implements Runnable {
    final GYRectButton this_;

    RectButtonClickRunnable(GYRectButton rectButton) {
        this_ = rectButton;
    }

    //  单击操作
    @Override
    public final void run() {
        // This call runs before the listener check, so it happens even when no listener is set or
        // the click is suppressed.
        GYRectButton.access$800(this_);
        if (this_.listener != null && !this_.clickSuppressed) {
            // 调用实现单击的类里的方法
            this_.listener.onSingleClick(this_, this_.buttonValue);
        }
    }
}
