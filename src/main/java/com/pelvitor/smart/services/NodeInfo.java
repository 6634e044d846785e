package com.pelvitor.smart.services;

public final class NodeInfo {
	public byte address;
	public byte flags;
	public boolean locked;
	public String label; // label for node address
	public byte state; // state = 0 => 离线, state = 1 => 在线
	public int level;
	public int passwd;
}
