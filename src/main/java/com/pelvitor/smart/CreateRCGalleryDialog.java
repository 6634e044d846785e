/*
 * Confirming opens a picker for images in the external media store; the chosen image comes back to
 * CreateRC under request code 13.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.provider.MediaStore;

import com.pelvitor.smart.custom.CustomDialog2;

/*
 * 选择图片作为系统图片
 */
final class CreateRCGalleryDialog extends CustomDialog2
{
	final CreateRC activity;
	
	CreateRCGalleryDialog(CreateRC activity) 
	{
		super(R.string.custom_image_local, R.layout.custom_dialog_normal);
		this.activity = activity;
	}
	
	@Override
	public void onConfirm()
	{	
		Intent imgIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
		// Data and type are set in one call because calling setType on its own would clear the
		// data.
		imgIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		activity.startActivityForResult(imgIntent, 13);
		super.onConfirm();
	}
}
