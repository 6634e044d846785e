/*
 * Node record; DeviceListAdapter2 shows the name and ticks the row when status is above zero.
 */
package com.pelvitor.smart.util;

/**
 * 节点信息类
 *
 */
public final class NodeInfo {
	public int id;
	public int kind;
	public int status;
	public String name;
	public String macAddress;
	public String ipAddress;
}
