/*
 * Holds one integer formatId, which starts at zero.
 */
package com.pelvitor.smart.util;

public class IRLibModelData
{
	public int formatId;
	
	public IRLibModelData()
	{
		this.formatId = 0;
	}
}
