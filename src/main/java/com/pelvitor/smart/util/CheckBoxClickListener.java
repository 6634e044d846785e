/*
 * Reports a checkbox toggle in an OfflineAdapter row to that adapter's handler. arg1 is 1 when the
 * box is now checked and 0 when it is cleared. what carries the index field of the row's entry in
 * listData, not the list position.
 */
package com.pelvitor.smart.util;

import android.os.Message;
import android.view.View;
import android.widget.CheckBox;

final class CheckBoxClickListener implements View.OnClickListener {
    final OfflineAdapter adapter;
    private final CheckBox checkBox;
    private final int position;

    CheckBoxClickListener(OfflineAdapter adapter, CheckBox checkBox, int position) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.checkBox.isChecked()) {
            Message message = new Message();
            message.arg1 = 1;
            message.what = this.adapter.listData.get(this.position).index;
            this.adapter.handler.sendMessage(message);
            return;
        }
        Message message = new Message();
        message.arg1 = 0;
        message.what = this.adapter.listData.get(this.position).index;
        this.adapter.handler.sendMessage(message);
    }
}
