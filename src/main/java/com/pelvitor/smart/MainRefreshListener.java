package com.pelvitor.smart;

/**
 * Implements StepCallback by calling main.refresh on every onStepDone.
 */
final class MainRefreshListener implements StepCallback
{
	final SmartMain main;
	
	MainRefreshListener(SmartMain main)
	{
		this.main = main;
	}
	
	@Override
	public final void onStepDone()
	{
		main.refresh();
	}
}
