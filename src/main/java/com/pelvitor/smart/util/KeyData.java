/*
 * Plain holder of five public fields with Java's default values.
 */
package com.pelvitor.smart.util;

public class KeyData
{
	public int pos;
	public int vcount;
	public int state;
	public String name;
	public int study;
}
