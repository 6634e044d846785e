/*
 * Routes any click to onActionTwo on the home screen held in AppState.smartHome; neither the
 * clicked view nor the stored SmartMain is used here.
 */
package com.pelvitor.smart;

import android.view.View;

final class ActionTwoClickListener implements View.OnClickListener
{
	final SmartMain main;

	ActionTwoClickListener(final SmartMain main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(final View v)
	{
		com.pelvitor.smart.util.AppState.smartHome.onActionTwo();
	}
}
