package com.pelvitor.smart;

import android.view.View;

/**
 * Accepts clicks and does nothing; setting it on a view makes the view clickable without any
 * action.
 */
final class EmptyChoiceClickListener implements View.OnClickListener
{
	final SmartMainChoose choose;

	EmptyChoiceClickListener(final SmartMainChoose choose)
	{
		this.choose = choose;
	}

	@Override
	public final void onClick(final View v)
	{
		
	}
}
