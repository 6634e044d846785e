/*
 * Confirming deletes the old temp image before tempImagePath is replaced by a fresh random JPEG
 * path. It then sizes a crop box to the screen area below the status bar and header and stores
 * those sizes on CreateRC. Last, it starts an image picker with crop extras that ask for the
 * result in that file, and the result comes back under request code 14.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelvitor.smart.custom.CustomDialog2;

import java.io.File;
import java.util.Random;

/*
 * 启动图片裁剪器
 */
final class CreateRCLocalImageDialog extends CustomDialog2
{
	final CreateRC activity;
	
	CreateRCLocalImageDialog(CreateRC activity) 
	{
		super(R.string.custom_image_crop, R.layout.custom_dialog_normal);
		this.activity = activity;
	}
	
	@Override
	public void onConfirm()
	{	
		// 摧毁临时文件
		activity.deleteTempImage();
		// 获取最大的可编辑显示区域
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		
		Random random = new Random();
		int image_no = Math.abs(random.nextInt()) % 8999 + 1000;
		// 生成临时图片路径
		activity.tempImagePath = "/MugaCon/temp_" + String.format("%d", image_no) + ".jpg";
		
		// 图片底板的向量尺寸设置
		int statusBarHeight = frame.top;
		// getHeight is 0 until the header has been laid out; in that case only the status bar is
		// subtracted.
		int titleBarHeight = activity.headerView.getHeight();
		int aspectX = Configure.screenWidth;
		// For example, a 1920-high screen with a 60 status bar and a 160 header leaves 1700.
		int aspectY = Configure.screenHeight - statusBarHeight - titleBarHeight;
		
		activity.aspectY = aspectY;
		activity.aspectX = aspectX;
		
		// 图片同比放大之后的尺寸设置
		float ratio = 1.3f;
		// For example, a width of 1080 gives 1080 / 1.3 = 830.77, which rounds to 831.
		activity.outputX = (int)Math.rint(aspectX / ratio);
		// The output height keeps the box's ratio: with 831, a width of 1080 and a height of 1700
		// it is 1700 * 831 / 1080 = 1308.06, so 1308.
		activity.outputY = (int)Math.rint((float) aspectY * activity.outputX / aspectX);
				
		Intent cropIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
		cropIntent.setType("image/*");
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", activity.aspectX);
		cropIntent.putExtra("aspectY", activity.aspectY);
		cropIntent.putExtra("outputX", activity.outputX);
		cropIntent.putExtra("outputY", activity.outputY);
		cropIntent.putExtra("scale", true);
		cropIntent.putExtra("scaleUpIfNeeded", true);
		// With return-data false, the crop is requested in the EXTRA_OUTPUT file rather than as a
		// bitmap in the result intent.
		cropIntent.putExtra("return-data", false);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + activity.tempImagePath)));
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		cropIntent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(cropIntent, 14);
		super.onConfirm();
	}
}
