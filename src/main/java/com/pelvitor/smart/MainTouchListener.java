/*
 * Fades the touched view through SmartMain.fadeOut and returns false, so the touch is not consumed
 * and normal touch and click handling still run.
 */
package com.pelvitor.smart;

import android.view.MotionEvent;
import android.view.View;

final class MainTouchListener implements View.OnTouchListener
{
	final SmartMain main;
	
	MainTouchListener(final SmartMain main)
	{
		this.main = main;
	}
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event)
	{
		SmartMain.fadeOut(v);

		return false;
	}
}
