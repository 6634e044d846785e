package com.pelvitor.smart;

/** This listener is used by main choice view. */

final class MainChoiceRefreshListener implements StepListener{

	final SmartMainChoose choose;

	MainChoiceRefreshListener(final SmartMainChoose choose){
		this.choose = choose;
	}

	/**
	 * Rebuilds the choose screen's pages when a step is done.
	 */
	@Override
	public final void onStepDone(){
		choose.refreshPages();
	}

}
