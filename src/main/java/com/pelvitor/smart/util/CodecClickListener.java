/*
 * Posts message 8, with the row position in arg1, to SceneStepAdapter's handler when a step's
 * codec button is clicked. getView attaches a fresh listener on each bind, so the position matches
 * the row shown.
 */
package com.pelvitor.smart.util;

import android.os.Message;
import android.view.View;

final class CodecClickListener implements View.OnClickListener {
    final SceneStepAdapter adapter;
    private final int position;

    CodecClickListener(SceneStepAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Message message = new Message();
        message.what = 8;
        message.arg1 = this.position;
        this.adapter.handler.sendMessage(message);
    }
}
