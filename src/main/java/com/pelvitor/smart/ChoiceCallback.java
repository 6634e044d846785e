/*
 * Declares one no-argument hook, onChoice, for callers to invoke on implementers.
 */
package com.pelvitor.smart;

public interface ChoiceCallback{
	public void onChoice();
}
