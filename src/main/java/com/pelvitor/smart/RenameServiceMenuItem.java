/*
 * Handles confirm for the service rename entry. It starts CustomInput with input type 0 for a
 * result under request code 3, then runs the base dialog's own confirm step.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.os.Bundle;

import com.pelvitor.smart.custom.CustomDialog2;

final class RenameServiceMenuItem extends CustomDialog2 {
    final DevicesTab tab;

    RenameServiceMenuItem(DevicesTab tab) {
        super(R.string.custom_change_name, R.layout.custom_dialog_normal);
        this.tab = tab;
    }

    @Override
    public final void onConfirm() {
        Bundle b = new Bundle();
        b.putInt("INPUT_TYPE", 0);
        Intent intent = new Intent();
        intent.putExtras(b);
        intent.setClass(this.tab, CustomInput.class);
        this.tab.startActivityForResult(intent, 3);
        super.onConfirm();
    }
}
