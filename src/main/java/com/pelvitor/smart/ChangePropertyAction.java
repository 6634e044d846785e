/*
 * Confirm dialog that, on confirm, starts CreateScene with ACTION extra 1 from the fragment, so
 * the result returns to that fragment under request code 4, then runs the base confirm.
 */
package com.pelvitor.smart;

import android.content.Intent;

import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.util.AppState;

final class ChangePropertyAction extends CustomDialog2 {

	final RightFragment fragment;

	ChangePropertyAction(RightFragment f) {
		super(R.string.custom_change_property, R.layout.custom_dialog_normal);
		fragment = f;
	}

	@Override
	public final void onConfirm() {
		final Intent intent = new Intent();
		intent.putExtra("ACTION", 1);
		intent.setClass(AppState.smartHome, CreateScene.class);
		fragment.startActivityForResult(intent, 4);
		super.onConfirm();
	}
}
