/*
 * A portrait, title-less waiting screen that only shows the waiting_activity layout and spins its
 * pointer image with the R.anim.rotate animation. It has no other logic.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class WaitAMoment extends Activity {
	private Animation rotateAnimation;
	private ImageView	pointer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.waitting_activity);
		pointer = (ImageView) findViewById(R.id.image_exam_pointer);
		// The animation is loaded and started in onCreate, so the pointer spins as soon as the
		// screen appears.
		rotateAnimation=AnimationUtils.loadAnimation(WaitAMoment.this, R.anim.rotate);
		pointer.startAnimation(rotateAnimation);		
	}

}
