package com.pelvitor.smart;

import java.util.ArrayList;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DataPacket;

/**
 * Builds packets from fragment.sceneData, then sends them in order with delays. It sets
 * fragment.ready when finished, even after an early stop.
 */
final class SceneLoaderThread extends Thread {

	final RightFragment fragment;

	public int sceneId;

	SceneLoaderThread(RightFragment f) {
		super();
		fragment = f;
	}

	@Override
	public final void run() {
		final ArrayList<DataPacket> packetlist = new ArrayList<DataPacket>();
		for (int i = 0; i < fragment.sceneData.size(); i++) {
			// id is the row of the stored scene bytes. addr picks the target: 0 means gateway,
			// otherwise a carrier. delay sets the packet's delay.
			final int entryId = fragment.sceneData.get(i).id;
			final DataPacket packet = new DataPacket();
			packet.addr = fragment.sceneData.get(i).addr;
			packet.delay = fragment.sceneData.get(i).delay;
			final String sceneTable = "SCENE_DATA_" + sceneId;
			// Entries of type 2 point at a key record. Its first five bytes hold the group id, the
			// device id and the key index.
			if(fragment.sceneData.get(i).type == 2){
				final byte[] origin =
					AppState.deviceManager.getSceneIrData(sceneTable, entryId);
				final byte groupLo = origin[1];
				final byte groupHi = origin[0];
				final byte deviceLo = origin[3];
				final byte deviceHi = origin[2];
				final int keyIndex = origin[4] & 0x00ff;
				// The lower index is the high-order byte. origin[0]=0x01 and origin[1]=0x02 give
				// groupId 0x0102, which is 258.
				final int groupId =
					(groupLo & 0x00ff) | (groupHi & 0x00ff) << 8;
				final int deviceId =
					(deviceLo & 0x00ff) | (deviceHi & 0x00ff) << 8;
				final String keyTable = "KEY_" + groupId + "_" + deviceId;
				if(AppState.deviceManager.isTableExist(keyTable)) {
					final int codeCount =
						AppState.deviceManager.getOneRecordFromKey(keyTable, keyIndex).vcount;
					final int dataType =
						AppState.deviceManager.getKeyDataType(keyTable, keyIndex);
					// Mode 1 sends only the data stored under index 1. Other modes loop count
					// times, reading the key's current index on each pass.
					if(dataType == 1) {
						final String dataTable = "DATA_" + groupId + "_" + deviceId
						+ "_" + keyIndex + "_" + 1;
						final byte[] dataBytes =
							AppState.deviceManager.getIrData(dataTable);
						if(dataBytes != null) {
							packet.addr = fragment.sceneData.get(i).addr;
							packet.delay = fragment.sceneData.get(i).delay;
							packet.bytes = dataBytes;
							packetlist.add(packet);
						}
					} else {
						for(int j=0; j<codeCount; j++) {
							final int pos =
								AppState.deviceManager.getOneRecordFromKey(keyTable, keyIndex).pos;
							final String dataTable = "DATA_" + groupId + "_" + deviceId
									+ "_" + keyIndex + "_" + pos;
							final byte[] dataBytes =
								AppState.deviceManager.getIrData(dataTable);
							if(dataBytes != null) {
								// The key index advances only after a successful read.
								AppState.deviceManager.refreshKeyPos(keyTable, keyIndex);
								final DataPacket custPacket = new DataPacket();
								custPacket.addr = fragment.sceneData.get(i).addr;
								// The delay grows by j. With delay 1, the packets wait 1, 2
								// and 3 seconds.
								custPacket.delay = fragment.sceneData.get(i).delay + j;
								custPacket.bytes = dataBytes;
								packetlist.add(custPacket);
							}
						}
					}
				}
			}else {
				packet.bytes = AppState.deviceManager.getSceneIrData(sceneTable, entryId);
				packetlist.add(packet);
			}
		}
		// Sending stops at the first packet met while AppState.isSyncing is set.
		for (int i = 0; i < packetlist.size(); i++) {
			final DataPacket packet = packetlist.get(i);
			if (!AppState.isSyncing) {
				// The first packet goes out at once. Delay 0 waits 450 ms when connected, or 1 s
				// otherwise. Delay n waits n seconds.
				if (i > 0) {
					try {
						if (packet.delay == 0) {
							if (AppState.smartHome.service.isConnected()) {
								Thread.sleep(450);
							} else {
								Thread.sleep(1000);
							}
						} else
							Thread.sleep(1000 * packet.delay);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
				byte controller = 0;
				// Packets starting with 0xD1 take the controller from the scene's room, shifted
				// left by 4. Room 3 gives 0x30.
				if (packet.bytes[0] == (byte) 0xD1) {
					controller = (byte) (AppState.roomAddress << 4);
				} else
					controller = packet.bytes[1];
				// keep the high nibble; the low bit marks loading
				if (!AppState.isLoadingData) {
					packet.bytes[1] = (byte) (controller & 0xf0);
				} else {
					packet.bytes[1] = (byte) ((controller & 0xf0) | 0x01);
				}
				// insert the two-byte address after the three header bytes
				byte[] frame = new byte[2 + packet.bytes.length];
				// Addr 0 targets the gateway address, and any other addr targets the carrier with
				// that number.
				if (packet.addr == 0) {
					final int target =
						AppState.deviceManager.getChooseFromDevieList().passwd;
					// Address 0x1234 becomes 0x12 at index 3 and 0x34 at index 4. A 6-byte packet
					// grows to 8.
					frame[3] = (byte) ((target & 0xff00) >> 8);
					frame[4] = (byte) ((target & 0x00ff));
					System.arraycopy(packet.bytes, 0, frame, 0, 3);
					System.arraycopy(packet.bytes, 3, frame, 5,
							packet.bytes.length - 3);
				} else {
					final int target =
						AppState.deviceManager.getOneFromSlaveList((byte) packet.addr).passwd;
					frame[3] = (byte) ((target & 0xff00) >> 8);
					frame[4] = (byte) (target & 0x00ff);
					System.arraycopy(packet.bytes, 0, frame, 0, 3);
					System.arraycopy(packet.bytes, 3, frame, 5,
							packet.bytes.length - 3);
				}
				AppState.smartHome.service.sendRawFrame(frame,
						packet.addr);
			} else
				break;
		}
		fragment.ready = true;
	}
}
