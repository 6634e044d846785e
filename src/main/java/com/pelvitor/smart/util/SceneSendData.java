/*
 * Holds addr, isSW, delay and a data array that starts null.
 */
package com.pelvitor.smart.util;

public class SceneSendData
{
	public int addr;
	public boolean isSW;
	//for delay
	public int delay;
	public byte[] data;
	
	public SceneSendData()
	{
		this.data = null;
	}
}
