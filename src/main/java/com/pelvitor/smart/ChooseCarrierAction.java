/*
 * Confirm dialog that starts CarriersList for the fragment's current scene, passing CHOOSE_CARRIER
 * 2 and the scene id in a bundle; the result returns to the fragment under request code 18, and
 * the base confirm runs afterwards.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.os.Bundle;

import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.util.AppState;

final class ChooseCarrierAction extends CustomDialog2 {

	final RightFragment fragment;

	ChooseCarrierAction(RightFragment f) {
		super(R.string.custom_carrier, R.layout.custom_dialog_normal);
		fragment = f;
	}

	@Override
	public final void onConfirm() {
		final Intent intent = new Intent();
		final Bundle bundle = new Bundle();
		bundle.putInt("CHOOSE_CARRIER", 2);
		bundle.putInt("ID", fragment.currentScene.id);
		intent.putExtras(bundle);
		intent.setClass(AppState.smartHome, CarriersList.class);
		fragment.startActivityForResult(intent, 18);
		super.onConfirm();
	}
}
