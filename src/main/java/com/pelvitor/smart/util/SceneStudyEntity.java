/*
 * Keeps a code type, device and action names, delay, address and data bytes behind getter and
 * setter pairs. Each accessor reads or writes one private field.
 */
package com.pelvitor.smart.util;

public class SceneStudyEntity
{
	private int codeType;	//类型
	private String deviceName;	//设备名称
	private String actionName;	//操作名称
	private int delay;	//延时
	private byte addr;	//设备地址
	private byte[] data;	//数据
	
	public String getActionName()
	{
		return actionName;
	}
	
	public byte getAddr()
	{
		return addr;
	}
	
	public int getCodeType()
	{
		return codeType;
	}
	
	public byte[] getData()
	{
		return data;
	}
	
	public int getDelay()
	{
		return delay;
	}
	
	public String getDeviceName()
	{
		return deviceName;
	}
	
	public void setActionName(String actionName)
	{
		this.actionName = actionName;
	}
	
	public void setAddr(byte addr)
	{
		this.addr = addr;
	}
	
	public void setCodeType(int codeType)
	{
		this.codeType = codeType;
	}
	
	public void setData(byte[] data)
	{
		// Stores the caller's array itself, and getData returns that same reference, so later
		// changes to it show through both.
		this.data = data;
	}
	
	public void setDelay(int delay)
	{
		this.delay = delay;
	}
	
	public void setDeviceName(String deviceName)
	{
		this.deviceName = deviceName;
	}
}
