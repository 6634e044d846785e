/*
 * Handles confirm for the service password entry, with a verification gate. An unverified
 * controller is marked verified and dialog 3 is shown, with no input screen and no base confirm.
 * Once verified, CustomInput opens for a result under request code 3 with type 4 or 6, and the
 * base confirm follows. For address 0, the selected device's kind decides: kind 0 gives type 4 and
 * any other kind gives type 6.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.os.Bundle;

import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DeviceInfo;

final class SetServicePasswordMenuItem extends CustomDialog2 {
    final DevicesTab tab;

    SetServicePasswordMenuItem(DevicesTab tab) {
        super(R.string.set_ykb_passwd, R.layout.custom_dialog_normal);
        this.tab = tab;
    }

    @Override
    public final void onConfirm() {
        // Declared once and assigned in each branch; only the branch taken builds an intent.
        Intent intent;
        // On the first pass only the flag is set and dialog 3 shown; the user has to confirm again
        // before an input screen opens.
        if (!this.tab.controller.isVerified()) {
            this.tab.controller.setVerified(true);
            this.tab.showDialog(3);
        } else {
            // Address 0 is treated as the device itself, as in the receiver's rename handling. A
            // kind of 3, for example, opens type 6.
            if (this.tab.selectedService.address == 0) {
                DeviceInfo info = AppState.deviceManager.getSelectedDevice();
                if (info.kind == 0) {
                    Bundle b = new Bundle();
                    b.putInt("INPUT_TYPE", 4);
                    intent = new Intent();
                    intent.putExtras(b);
                    intent.setClass(this.tab, CustomInput.class);
                    this.tab.startActivityForResult(intent, 3);
                } else {
                    Bundle b = new Bundle();
                    b.putInt("INPUT_TYPE", 6);
                    intent = new Intent();
                    intent.putExtras(b);
                    intent.setClass(this.tab, CustomInput.class);
                    this.tab.startActivityForResult(intent, 3);
                }
            } else {
                // For a service, a stored password of 0 gives type 4 and any other password 6. An
                // address the manager does not hold opens no screen.
                NodeInfo service = AppState.deviceManager.findService(this.tab.selectedService.address);
                if (service != null) {
                    if (service.passwd == 0) {
                        Bundle b = new Bundle();
                        b.putInt("INPUT_TYPE", 4);
                        intent = new Intent();
                        intent.putExtras(b);
                        intent.setClass(this.tab, CustomInput.class);
                        this.tab.startActivityForResult(intent, 3);
                    } else {
                        Bundle b = new Bundle();
                        b.putInt("INPUT_TYPE", 6);
                        intent = new Intent();
                        intent.putExtras(b);
                        intent.setClass(this.tab, CustomInput.class);
                        this.tab.startActivityForResult(intent, 3);
                    }
                }
            }
            // Runs after any screen has been started, including the case where findService
            // returned null and nothing opened.
            super.onConfirm();
        }
    }
}
