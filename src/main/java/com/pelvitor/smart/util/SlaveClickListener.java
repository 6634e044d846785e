/*
 * Posts message 7 for a slave-button click, with the row position in arg1. obj holds the adapter's
 * shared touchPoint, which TouchPointListener filled during the touch that led to this click.
 */
package com.pelvitor.smart.util;

import android.os.Message;
import android.view.View;

final class SlaveClickListener implements View.OnClickListener {
    final SceneStepAdapter adapter;
    private final int position;

    SlaveClickListener(SceneStepAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Message message = new Message();
        message.what = 7;
        message.arg1 = this.position;
        message.obj = this.adapter.touchPoint;
        this.adapter.handler.sendMessage(message);
    }
}
