/*
 * Plain holder of four int fields, all starting at zero.
 */
package com.pelvitor.smart.util;

public class SceneData
{
	public int id;	//数据索引的唯一标识
	public int type;
	public int addr;
	public int delay;
}
