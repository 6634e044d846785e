/*
 * Routes any click to onActionOne on the shared AppState.smartHomeChoose; the SmartMainChoose
 * given to the constructor is kept but not read in onClick.
 */
package com.pelvitor.smart;

import android.view.View;

final class ChoiceActionOneListener implements View.OnClickListener
{
	final SmartMainChoose choose;

	ChoiceActionOneListener(final SmartMainChoose choose)
	{
		this.choose = choose;
	}

	@Override
	public final void onClick(final View v)
	{
		com.pelvitor.smart.util.AppState.smartHomeChoose.onActionOne();
	}
}
