/*
 * Confirm dialog that resets the background: on confirm it clears the owner's stored image,
 * empties the preview and paints it with the default color, then runs the base confirm.
 */
package com.pelvitor.smart;

import com.pelvitor.smart.custom.CustomDialog2;

final class BackgroundResetAction extends CustomDialog2 {

	final ChangeBackgroud owner;

	BackgroundResetAction(ChangeBackgroud base) {
		super(R.string.custom_image_system, R.layout.custom_dialog_normal);
		owner = base;
	}

	@Override
	public final void onConfirm() {
		owner.clearImage();
		owner.previewImage.setImageBitmap(null);
		owner.previewImage.setBackgroundColor(owner.getResources().getColor(
				R.color.bg_color));
		super.onConfirm();
	}
}
