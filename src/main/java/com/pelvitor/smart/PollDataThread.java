/*
 * Resends stored data frames in a loop while SmartMain is not stopped and the app is not paused.
 * On each pass it reads the key record for the frame count and version, then loads the file
 * DATA_<group>_<device>_<key>_<version>. It rewrites the command byte, inserts a two-byte target
 * code taken from the gateway or slave, and sends the frame to the primary group's address. It
 * then advances the key position and waits 300 ms. A missing file ends the thread.
 */
package com.pelvitor.smart;

import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.KeyData;

final class PollDataThread extends Thread
{
	final SmartMain main;
	private final String keyTable;
	private final int keyIndex;
	
	PollDataThread(SmartMain main, final String keyTable, final int keyIndex)
	{
		this.main = main;
		this.keyTable = keyTable;
		this.keyIndex = keyIndex;
	}

	@Override
	public final void run()
	{
		// Both flags are checked before each pass, so setting main.stopped or AppState.isPaused
		// ends the loop after the current send and wait.
		while (!main.stopped && (!com.pelvitor.smart.util.AppState.isPaused))
		{
			final KeyData request = com.pelvitor.smart.util.AppState.deviceManager.getOneRecordFromKey(keyTable, com.pelvitor.smart.util.AppState.mainView.keyIndex);
			com.pelvitor.smart.util.AppState.mainView.frameCount = request.vcount;
			com.pelvitor.smart.util.AppState.mainView.version = request.pos;
			final String fileName = "DATA_" + com.pelvitor.smart.util.AppState.primaryGroup.id + "_" + com.pelvitor.smart.util.AppState.mainView.deviceId + "_" + keyIndex +
									"_" + com.pelvitor.smart.util.AppState.mainView.version;
			
			// While disconnected, waits 300 ms and goes to the next pass.
			if (!com.pelvitor.smart.util.AppState.smartHome.service.isConnected())
			{
				android.os.SystemClock.sleep(300L);
				continue;
			}
			
			final byte[] binary = com.pelvitor.smart.util.AppState.deviceManager.getIrData(fileName);
			
			// A null frame ends the thread rather than waiting and retrying.
			if (binary == null) break;
			
			byte originalCmd = binary[1];
			
			if (binary[0] == (byte)0xd1)
			{
				// When the first byte is 0xd1, the command is built from the slave address in the
				// high nibble; for example, slaveAddress 3 gives 0x30.
				originalCmd = (byte)(com.pelvitor.smart.util.AppState.slaveAddress << 4);
			}
			
			// Only the high nibble is kept, and the low bit is set while isLoadingData is true;
			// for example, 0x35 becomes 0x31 when loading and 0x30 otherwise.
			originalCmd = (byte)(com.pelvitor.smart.util.AppState.isLoadingData ? ((originalCmd & (byte)0xf0) | 1) : (originalCmd & (byte)0xf0));
			final byte[] packet = new byte[2 + binary.length];
			int target = 0;
			
			// Address 0 is the gateway entry, so the gateway's passwd is used; any other address
			// uses the passwd of the slave with that address.
			if (com.pelvitor.smart.util.AppState.primaryGroup.addr == 0)
			{
				target = com.pelvitor.smart.util.AppState.deviceManager.getChooseFromDevieList().passwd;
			}
			else
			{
				final NodeInfo node = com.pelvitor.smart.util.AppState.deviceManager.getOneFromSlaveList(com.pelvitor.smart.util.AppState.primaryGroup.addr);
				target = node.passwd;
			}

			// The target code is written high byte first; for example, 0x1234 puts 0x12 at index 3
			// and 0x34 at index 4.
			packet[3] = (byte) ((target & 0xff00) >> 8);
			packet[4] = (byte)  (target & 0x00ff);
			
			// binary[1] is overwritten before copying, so packet[1] carries the rewritten command.
			binary[1] = originalCmd;
			System.arraycopy(binary, 0, packet, 0, 3);
			// File bytes from index 3 on shift two places to make room for the target code; for
			// example, a 10-byte file fills packet indices 5 to 11 of a 12-byte packet.
			System.arraycopy(binary, 3, packet, 5, binary.length - 3);
			com.pelvitor.smart.util.AppState.smartHome.service.sendRawFrame(packet, com.pelvitor.smart.util.AppState.primaryGroup.addr);
			com.pelvitor.smart.util.AppState.deviceManager.refreshKeyPos(keyTable, keyIndex);
			
			try
			{
				sleep(300L);
			}
			catch (final InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
