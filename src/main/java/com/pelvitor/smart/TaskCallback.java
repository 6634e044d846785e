package com.pelvitor.smart;

/**
 * Declares one no-argument hook, onComplete, for callers to invoke on implementers.
 */
public interface TaskCallback
{
	public void onComplete();
}
