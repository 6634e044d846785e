/*
 * Holds one formatString value, null until a caller sets it.
 */
package com.pelvitor.smart.util;

public class IRLibFormatsData
{
	public String formatString;
	
	public IRLibFormatsData()
	{
		this.formatString = null;
	}
}
