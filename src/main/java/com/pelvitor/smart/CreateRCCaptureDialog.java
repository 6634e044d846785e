/*
 * Confirming picks a random temp JPEG path on CreateRC and starts the camera with that file as
 * EXTRA_OUTPUT, so the full picture is written there; the result comes back to CreateRC under
 * request code 12.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelvitor.smart.custom.CustomDialog2;

import java.io.File;
import java.util.Random;

/*
 * 拍摄图像作为系统图片
 */
final class CreateRCCaptureDialog extends CustomDialog2
{
	final CreateRC activity;
	
	CreateRCCaptureDialog(CreateRC activity)
	{
		super(R.string.custom_image_capture, R.layout.custom_dialog_normal);
		this.activity = activity;
	}
	
	@Override
	public void onConfirm()
	{
		// 生成随机编号
		Random random = new Random();
		// For example, nextInt giving 20000 yields 20000 % 8999 + 1000 = 3002, so the path ends in
		// temp_3002.jpg.
		int image_no = Math.abs(random.nextInt()) % 8999 + 1000;
		// 生成临时图片路径
		activity.tempImagePath = "/MugaCon/temp_" + String.format("%d", image_no) + ".jpg";
		
		Intent imgIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imgIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), activity.tempImagePath)));
		activity.startActivityForResult(imgIntent, 12);
		super.onConfirm();
	}
}
