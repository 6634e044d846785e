/*
 * The same four ints, plus a description and data bytes, both null at first.
 */
package com.pelvitor.smart.util;

public class SceneDataEx
{
	public int id;
	public int type;
	public int addr;
	public int delay;
	public String description;
	public byte[] data;
	
	public SceneDataEx()
	{
		this.description = null;
		this.data = null;
	}
}
