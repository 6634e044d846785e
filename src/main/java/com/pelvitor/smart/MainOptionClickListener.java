/*
 * Shows SmartMain's menu popup anchored at the clicked view.
 */
package com.pelvitor.smart;

import android.view.View;

final class MainOptionClickListener implements View.OnClickListener
{
	final SmartMain main;

	MainOptionClickListener(final SmartMain main)
	{
		this.main = main;
	}

	@Override
	public final void onClick(final View v)
	{
		main.menuPopup.showAt(v);	// Pop up this menu to user.
	}
}
