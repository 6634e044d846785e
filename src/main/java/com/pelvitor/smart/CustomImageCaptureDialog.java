/*
 * Starts the camera for a custom image when the dialog is confirmed. It first measures the visible
 * window to size a crop box, then picks a random temp file path and stores the path and sizes on
 * the CreateRC. Finally it launches an IMAGE_CAPTURE intent with request code 12 that writes its
 * output to that file.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelvitor.smart.custom.CustomDialog2;

import java.io.File;
import java.util.Random;

final class CustomImageCaptureDialog extends CustomDialog2
{
	final CreateRC rc;
	
	CustomImageCaptureDialog(final CreateRC rc)
	{
		super(R.string.custom_image_capture, R.layout.custom_dialog_normal);
		this.rc = rc;
	}
	
	@Override
	public final void onConfirm()
	{
		// Key state is updated before the window is measured and the camera is launched.
		rc.updateKeyState();
		final Rect rect = new Rect();
		rc.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);	// Get Status Bar height.
		
		final Random random = new Random();
		// The four-digit suffix comes from nextInt; for example, 12345 gives 12345 % 8999 = 3346,
		// plus 1000, so the file is /MugaCon/temp_4346.jpg under external storage.
		rc.tempImagePath = "/MugaCon/temp_" + String.format("%d", Math.abs(random.nextInt()) % 8999 + 1000) + ".jpg";
		final int startY = rect.top;
		final int selectHeight = rc.selectBar.getHeight();
		// The crop area excludes the status bar (rect.top) and the select bar; for example, a
		// 1920-pixel screen with a 60-pixel status bar and a 100-pixel bar leaves 1760.
		rc.availableHeight = ScreenInfo.height - startY - selectHeight;
		rc.availableWidth = ScreenInfo.width;
		// The crop width is the width divided by 1.3, and the height keeps the available aspect
		// ratio; for example, 1080 wide gives 831, and 1760 × 831 / 1080 ≈ 1354.2, which rounds to
		// 1354.
		rc.cropWidth = (int)Math.rint(rc.availableWidth / 1.3f);
		rc.cropHeight = (int)Math.rint((float)rc.availableHeight * rc.cropWidth / rc.availableWidth);
		
		final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		final File file = new File(Environment.getExternalStorageDirectory(), rc.tempImagePath);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		rc.startActivityForResult(intent, 12);
		
		// The parent's confirm runs last, after the camera intent has been started.
		super.onConfirm();
	}
}
