/*
 * Plain record describing one slave unit: address, type, version, status and name.
 */
package com.pelvitor.smart.util;

/**
 * 下位机信息
 *
 */
public final class SlaveInfo {
	public int address;
	public int type;
	public int version;
	public int status;
	public String name;
}
