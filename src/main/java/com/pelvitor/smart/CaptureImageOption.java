/*
 * Lets the user take a photo for the scene being created, once they confirm this dialog. It picks
 * a random file name under "/MugaCon", stores that relative path in the owning CreateScene's
 * tempFileName, and asks the camera app to write the photo to that path under the external storage
 * root. The camera is started with request code 12.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelvitor.smart.custom.CustomDialog2;

import java.io.File;
import java.util.Random;

/**
 * CreateScene的拍照选项
 */
 final class CaptureImageOption extends CustomDialog2 {
	final CreateScene owner;

	CaptureImageOption(final CreateScene scene) {
		super(R.string.custom_image_capture, R.layout.custom_dialog_normal);
		this.owner = scene;
	}

	@Override
	public final void onConfirm() {
		final Random rand = new Random();
		// Gives a number that is normally 1000 to 9998. For example, if abs(nextInt()) is 20000,
		// then 20000 % 8999 = 2002 and 2002 + 1000 = 3002, which gives "/MugaCon/temp_3002.jpg".
		int tempName = Math.abs(rand.nextInt()) % 8999 + 1000;
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("/MugaCon");
		strBuilder.append("/temp_");
		strBuilder.append(String.format("%d", tempName));
		strBuilder.append(".jpg");
		// The path is set on the scene before the camera starts, so the scene still holds it after
		// this dialog is gone.
		this.owner.tempFileName = strBuilder.toString();

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), this.owner.tempFileName)));
		this.owner.startActivityForResult(intent, 12);
		super.onConfirm();
	}
}
