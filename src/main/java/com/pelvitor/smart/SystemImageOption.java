package com.pelvitor.smart;

import com.pelvitor.smart.custom.CustomDialog2;

/**
 * CreateScene的系统图标选项
 */
 final class SystemImageOption extends CustomDialog2 {
	final CreateScene owner;

	SystemImageOption(final CreateScene scene) {
		super(R.string.custom_image_system, R.layout.custom_dialog_normal);
		this.owner = scene;
	}

	@Override
	public final void onConfirm() {
		// If the strip was last sent slideIn, it is made visible again (0 is View.VISIBLE),
		// rewound to the start and sent slideOut. Otherwise it is sent slideIn.
		if (this.owner.touchAnimating) {
			this.owner.scrollView.setVisibility(0);
			this.owner.scrollView.scrollTo(0, 0);
			this.owner.scrollView.startAnimation(this.owner.slideOutAnimation);
			this.owner.touchAnimating = false;
		} else {
			this.owner.scrollView.startAnimation(this.owner.slideInAnimation);
			this.owner.touchAnimating = true;
		}
		super.onConfirm();
	}
}
