/*
 * Fades the touched view through SmartMainChoose.fadeOut and returns false, so the touch is not
 * consumed and the view's own touch and click handling still run.
 */
package com.pelvitor.smart;

import android.view.MotionEvent;
import android.view.View;

final class ChoiceTouchListener implements View.OnTouchListener
{
	final SmartMainChoose choose;
	
	ChoiceTouchListener(final SmartMainChoose choose)
	{
		this.choose = choose;
	}
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event)
	{
		SmartMainChoose.fadeOut(v);

		return false;
	}
}
