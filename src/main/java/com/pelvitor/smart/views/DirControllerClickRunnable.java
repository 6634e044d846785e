/*
 * Runs one single click for a GYDirController: access$800 is always called, then onSingleClick
 * receives buttonValue only if a listener is set and clickSuppressed is false.
 */
package com.pelvitor.smart.views;

final class DirControllerClickRunnable implements Runnable {
    final GYDirController controller;

    DirControllerClickRunnable(GYDirController dirController) {
        controller = dirController;
    }

    @Override
    public final void run() {
        GYDirController.access$800(controller);
        if (controller.listener != null && !controller.clickSuppressed) {
            controller.listener.onSingleClick(controller, controller.buttonValue);
        }
    }
}
