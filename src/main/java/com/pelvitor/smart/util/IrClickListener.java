/*
 * Posts message 5, with the row position in arg1, to SceneStepAdapter's handler when a step's IR
 * button is clicked. A fresh listener is bound on each getView call.
 */
package com.pelvitor.smart.util;

import android.os.Message;
import android.view.View;

final class IrClickListener implements View.OnClickListener {
    final SceneStepAdapter adapter;
    private final int position;

    IrClickListener(SceneStepAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Message message = new Message();
        message.what = 5;
        message.arg1 = this.position;
        this.adapter.handler.sendMessage(message);
    }
}
