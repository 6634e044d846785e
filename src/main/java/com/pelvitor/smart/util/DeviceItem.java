/*
 * Row data for DeviceListAdapter: it shows name, and checked sets the row's checkbox.
 */
package com.pelvitor.smart.util;

/**
 * 情景内设备列表项类
 *
 */
public final class DeviceItem {
	public String name;
	public byte type;
	public boolean checked;
	
	public DeviceItem(String name, byte type, boolean checked) {
		this.name = name;
		this.type = type;
		this.checked = checked;
	}
}
