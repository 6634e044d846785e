/*
 * After the user confirms, opens a picker for an image from the device's external media. It starts
 * the picker with request code 13, which keeps it apart from the camera option's 12, and then runs
 * the base confirm step.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.provider.MediaStore;

import com.pelvitor.smart.custom.CustomDialog2;

/**
 * CreateScene 的选取本地图片
 */
final class LocalImageOption extends CustomDialog2 {
	final CreateScene owner;

	LocalImageOption(final CreateScene scene) {
		super(R.string.custom_image_local, R.layout.custom_dialog_normal);
		this.owner = scene;
	}

	@Override
	public final void onConfirm() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		this.owner.startActivityForResult(intent, 13);
		super.onConfirm();
	}
}
