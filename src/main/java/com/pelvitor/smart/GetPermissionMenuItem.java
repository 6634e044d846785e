/*
 * Handles confirm on the permission dialog. It starts CustomInput with input type 5 for a result
 * under request code 3, and only then runs the base dialog's confirm handling.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.os.Bundle;

import com.pelvitor.smart.custom.CustomDialog2;

final class GetPermissionMenuItem extends CustomDialog2 {
    final DevicesTab tab;

    GetPermissionMenuItem(DevicesTab tab) {
        super(R.string.get_ykb_permission, R.layout.custom_dialog_normal);
        this.tab = tab;
    }

    @Override
    public final void onConfirm() {
        Bundle b = new Bundle();
        b.putInt("INPUT_TYPE", 5);
        Intent intent = new Intent();
        intent.putExtras(b);
        intent.setClass(this.tab, CustomInput.class);
        this.tab.startActivityForResult(intent, 3);
        super.onConfirm();
    }
}
