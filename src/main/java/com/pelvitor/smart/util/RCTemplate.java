/*
 * Plain holder with no constructor, so ints start at 0 and strings at null.
 */
package com.pelvitor.smart.util;

public class RCTemplate
{
	public int id;
	public int file;
	public int extra;
	public String model;
	public int stemp;	//温度
	public int smode;	//模式
	public int swind;	//风速
	public int swinddir;	//风向
	public int squency;
	public int sswitch;
	public String rules;	//替换规则
}
