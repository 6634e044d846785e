/*
 * Runs on the looper of the thread that built it. For each message it focuses the EditText held in
 * obj and puts the cursor after its last character; any other view type throws.
 */
package com.pelvitor.smart.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

final class FocusHandler extends Handler {
    final SceneStepAdapter adapter;

    FocusHandler(SceneStepAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
     public final void handleMessage(Message message) {
        View view = (View) message.obj;
        view.requestFocus();
        ((EditText) view).setSelection(((EditText) view).getText().length());
    }
}
