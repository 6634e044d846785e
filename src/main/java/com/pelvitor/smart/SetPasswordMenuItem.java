/*
 * Handles confirm for the password-set entry, gated by controller verification. An unverified
 * controller is marked verified and dialog 3 is shown instead of an input screen. Once verified,
 * CustomInput opens for a result under request code 3 with input type 4 or 6, and then the base
 * confirm runs. For address 0, the type follows the selected device's kind: 0 gives 4, anything
 * else 6.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.os.Bundle;

import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DeviceInfo;

final class SetPasswordMenuItem extends CustomDialog2 {
    final DevicesTab tab;

    SetPasswordMenuItem(DevicesTab tab) {
        super(R.string.set_ykb_passwd, R.layout.custom_dialog_normal);
        this.tab = tab;
    }

    @Override
    public final void onConfirm() {
        // The first confirm only sets the flag and shows dialog 3, skipping the base confirm. A
        // second confirm is needed to reach the input screen.
        if (!this.tab.controller.isVerified()) {
            this.tab.controller.setVerified(true);
            this.tab.showDialog(3);
        } else {
            // Address 0 stands for the device's own row, as in the receiver's name handling. A
            // kind of 2, for example, opens type 6.
            if (this.tab.selectedService.address == 0) {
                DeviceInfo info = AppState.deviceManager.getSelectedDevice();
                if (info.kind == 0) {
                    Bundle b = new Bundle();
                    b.putInt("INPUT_TYPE", 4);
                    Intent intent = new Intent();
                    intent.putExtras(b);
                    intent.setClass(this.tab, CustomInput.class);
                    this.tab.startActivityForResult(intent, 3);
                } else {
                    Bundle b = new Bundle();
                    b.putInt("INPUT_TYPE", 6);
                    Intent intent = new Intent();
                    intent.putExtras(b);
                    intent.setClass(this.tab, CustomInput.class);
                    this.tab.startActivityForResult(intent, 3);
                }
            } else {
                // For a service, the stored password picks the type in the same way: 0 gives 4, any
                // other value 6. An address not stored opens no screen.
                NodeInfo service = AppState.deviceManager.findService(this.tab.selectedService.address);
                if (service != null) {
                    if (service.passwd == 0) {
                        Bundle b = new Bundle();
                        b.putInt("INPUT_TYPE", 4);
                        Intent intent = new Intent();
                        intent.putExtras(b);
                        intent.setClass(this.tab, CustomInput.class);
                        this.tab.startActivityForResult(intent, 3);
                    } else {
                        Bundle b = new Bundle();
                        b.putInt("INPUT_TYPE", 6);
                        Intent intent = new Intent();
                        intent.putExtras(b);
                        intent.setClass(this.tab, CustomInput.class);
                        this.tab.startActivityForResult(intent, 3);
                    }
                }
            }
            // Runs after whichever screen was started, and also when a service missing from the
            // manager started none.
            super.onConfirm();
        }
    }
}
