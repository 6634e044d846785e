/*
 * Confirming discards the chosen local image: the temp file is deleted and the stored source is
 * cleared. systemImage then loses its bitmap, so its aliceblue background shows instead.
 */
package com.pelvitor.smart;

import com.pelvitor.smart.custom.CustomDialog2;

/*
 * 清除已经选择的本地图片
 */
final class CreateRCSystemImageDialog extends CustomDialog2
{
	final CreateRC activity;
	
	CreateRCSystemImageDialog(CreateRC activity) 
	{
		super(R.string.custom_image_system, R.layout.custom_dialog_normal);
		this.activity = activity;
	}
	
	@Override
	public void onConfirm()
	{
		// 摧毁临时文件
		activity.deleteTempImage();
		// 源文件清除
		activity.clearImageSource();
		// 清除图像
		activity.systemImage.setImageBitmap(null);
		// 设定系统底板颜色
		activity.systemImage.setBackgroundColor(activity.getResources().getColor(R.color.aliceblue));
		super.onConfirm();
	}
}
