package com.pelvitor.smart;

import android.view.View;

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
		// If the strip was last sent hideAnimation, it is made visible again,
		// rewound to the start and sent showAnimation. Otherwise it is sent hideAnimation.
		if (this.owner.iconStripHidden) {
			this.owner.scrollView.setVisibility(View.VISIBLE);
			this.owner.scrollView.scrollTo(0, 0);
			this.owner.scrollView.startAnimation(this.owner.showAnimation);
			this.owner.iconStripHidden = false;
		} else {
			this.owner.scrollView.startAnimation(this.owner.hideAnimation);
			this.owner.iconStripHidden = true;
		}
		super.onConfirm();
	}
}
