package com.pelvitor.smart;

import android.view.View;
import android.view.animation.Animation;

final class CreateSceneHideListener implements Animation.AnimationListener {
	final CreateScene owner;

	CreateSceneHideListener(final CreateScene scene) {
		this.owner = scene;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The view is hidden only after the animation ends, so the animation stays visible.
		this.owner.scrollView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
