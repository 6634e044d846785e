package com.pelvitor.smart;

/** This listener is used by main choice view. */

final class MainChoiceRefreshListener implements StepListener{

	final SmartMainChoose choose;

	MainChoiceRefreshListener(final SmartMainChoose sc){
		choose = sc;
	}

	/**
	 * Rebuilds the choose screen's pages when a step is done.
	 */
	@Override
	public final void onStepDone(){
		choose.refreshPages();
	}

}
