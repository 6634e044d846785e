/*
 * Keeps main.sending true for the whole run while it repeats the send of one stored frame. On each
 * pass it rebuilds the file name from the current key version, then rewrites the command byte,
 * with the high nibble kept and the low bit set while loading. It puts the two-byte target code at
 * indices 3 and 4 and sends the packet to the primary group's address. A missing file, a missing
 * slave or the isSyncing flag ends the run early.
 */
package com.pelvitor.smart;

import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.SlaveInfo;

/**
 * Sends the stored data frame for the current group up to request.type times, pausing between
 * sends.
 */
final class SendDataThread extends Thread
{
	final SmartMain main;
	private final SlaveInfo request;
	private final String keyTable;
	private final int keyIndex, groupId, deviceId, slot;
	
	SendDataThread(SmartMain main, final SlaveInfo request, final String keyTable, final int keyIndex, final int groupId, final int deviceId, final int slot)
	{
		this.main = main;
		this.request  = request;
		this.keyTable = keyTable;
		this.keyIndex = keyIndex;
		this.groupId = groupId;
		this.deviceId = deviceId;
		this.slot     = slot;
	}

	@Override
	public final void run()
	{
		main.sending = true;
		
		// With request.type 0 or less, no frame is sent; setting AppState.isSyncing stops the loop
		// before the next pass.
		for (int i = 0; i < request.type && (!com.pelvitor.smart.util.AppState.isSyncing); i++)
		{
			// The key record is read again on every pass, so the file name follows any change to
			// its pos.
			final int version = com.pelvitor.smart.util.AppState.deviceManager.getOneRecordFromKey(keyTable, keyIndex).pos;
			// For example, group 5, device 2, slot 7 and version 1 give the name DATA_5_2_7_1.
			final String fileName = "DATA_" + groupId + "_" + deviceId + "_" + slot + "_" + version;
			final byte[] binary   = com.pelvitor.smart.util.AppState.deviceManager.getIrData(fileName);
			
			if (binary == null) break;
			
			byte originalCmd = binary[1];
			
			if (binary[0] == (byte)0xd1)
			{
				originalCmd = (byte)(com.pelvitor.smart.util.AppState.slaveAddress << 4);
			}
			
			// For example, 0x35 becomes 0x31 while loading and 0x30 otherwise; with first byte
			// 0xd1 and slaveAddress 3, the starting value is 0x30.
			originalCmd = (byte)(com.pelvitor.smart.util.AppState.isLoadingData ? (originalCmd & (byte)0xf0 | 1) : (originalCmd & (byte)0xf0));
			final byte[] packet = new byte[2 + binary.length];
			final int    target;
			
			if (com.pelvitor.smart.util.AppState.primaryGroup.addr == 0)
			{
				target = com.pelvitor.smart.util.AppState.deviceManager.getChooseFromDevieList().passwd;
			}
			else
			{
				final NodeInfo node = com.pelvitor.smart.util.AppState.deviceManager.getOneFromSlaveList(com.pelvitor.smart.util.AppState.primaryGroup.addr);
				
				// With no slave at the group's address, message 19 is sent to the home handler and
				// sending stops.
				if (node == null)
				{
					com.pelvitor.smart.util.AppState.smartHome.handler.sendEmptyMessage(19);
					break;
				}
				
				target = node.passwd;
			}

			// The code goes in high byte first; for example, 0x1234 gives 0x12 then 0x34, and the
			// file bytes from index 3 move to index 5.
			packet[3] = (byte) ((target & 0xff00) >> 8);
			packet[4] = (byte)  (target & 0x00ff);
			
			binary[1] = originalCmd;
			System.arraycopy(binary, 0, packet, 0, 3);
			System.arraycopy(binary, 3, packet, 5, binary.length - 3);
			
			com.pelvitor.smart.util.AppState.smartHome.service.sendRawFrame(packet, com.pelvitor.smart.util.AppState.primaryGroup.addr);
			com.pelvitor.smart.util.AppState.deviceManager.refreshKeyPos(keyTable, slot);
			
			try
			{
				sleep(com.pelvitor.smart.util.AppState.smartHome.service.isConnected() ? 450 : 1000);
			}
			catch (final InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		// Cleared after the loop, whether it ran through every repeat, broke on a missing frame or
		// slave, or stopped on isSyncing.
		main.sending = false;
	}
}
