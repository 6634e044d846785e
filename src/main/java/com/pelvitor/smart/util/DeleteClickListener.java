/*
 * Turns a click into a message with code 3 and the position stored at construction, then sends it
 * to the adapter's handler.
 */
package com.pelvitor.smart.util;

import android.os.Message;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final SceneStepAdapter adapter;
    private final int position;

    DeleteClickListener(SceneStepAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Message message = new Message();
        message.what = 3;
        // The position is final and set when the listener is created, so the message carries that
        // value even if items shift later.
        message.arg1 = this.position;
        this.adapter.handler.sendMessage(message);
    }
}
