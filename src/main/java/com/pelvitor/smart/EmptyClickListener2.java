package com.pelvitor.smart;

import android.view.View;

/**
 * Accepts clicks and does nothing; setting it on a view makes the view clickable without any
 * action.
 */
final class EmptyClickListener2 implements View.OnClickListener
{
	final SmartMain main;

	EmptyClickListener2(final SmartMain main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(final View v)
	{
		
	}
}
