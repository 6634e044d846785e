package com.pelvitor.smart;

import java.util.ArrayList;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DataPacket;
import com.pelvitor.smart.util.SceneDataItem;

/**
 * Builds packets from fragment.sceneData, then sends them in order with delays. It sets
 * fragment.ready when finished, even after an early stop.
 */
final class SceneLoaderThread extends Thread {

	final RightFragment fragment;

	public int sceneId;

	private SceneLoaderThread(RightFragment f) {
		super();
		fragment = f;
	}

	SceneLoaderThread(RightFragment f, byte b) {
		this(f);
	}

	@Override
	public final void run() {
		final ArrayList<DataPacket> packetlist = new ArrayList<DataPacket>();
		for (int i = 0; i < fragment.sceneData.size(); i++) {
			// startY is the offset into the stored scene bytes. endY picks the target: 0 means
			// gateway, otherwise a carrier. startX sets the delay type.
			final int offset = ((SceneDataItem) fragment.sceneData.get(i)).startY;
			final DataPacket packet = new DataPacket();
			packet.size = ((SceneDataItem) fragment.sceneData.get(i)).endY;
			packet.type = ((SceneDataItem) fragment.sceneData.get(i)).startX;
			final String custid = "SCENE_DATA_" + sceneId;
			// Entries with endX 2 point at a key record. Its first five bytes hold the model, the
			// id and the service.
			if(((SceneDataItem) fragment.sceneData.get(i)).endX == 2){
				final byte[] origin =
					AppState.deviceManager.readSceneBytes(custid, offset);
				final byte modelhi = origin[1];
				final byte modello = origin[0];
				final byte idhi = origin[3];
				final byte idlo = origin[2];
				final int serv = origin[4] & 0x00ff;
				// The lower index is the low-order byte. origin[0]=0x01 and origin[1]=0x02 give
				// modelid 0x0102, which is 258.
				final int modelid =
					(modelhi & 0x00ff) | (modello & 0x00ff) << 8;
				final int servid =
					(idhi & 0x00ff) | (idlo & 0x00ff) << 8;
				final String strcustid = "KEY_" + modelid + "_" + servid;
				if(AppState.deviceManager.hasKey(strcustid)) {
					final int customCount =
						AppState.deviceManager.getKeyInfo(strcustid, serv).count;
					final int customAddr =
						AppState.deviceManager.getKeyMode(strcustid, serv);
					// Mode 1 sends only the data stored under index 1. Other modes loop count
					// times, reading the key's current index on each pass.
					if(customAddr == 1) {
						final String strDataId = "DATA_" + modelid + "_" + servid
						+ "_" + serv + "_" + 1;
						final byte[] dataBytes =
							AppState.deviceManager.readData(strDataId);
						if(dataBytes != null) {
							packet.size = ((SceneDataItem) fragment.sceneData.get(i)).endY;
							packet.type = ((SceneDataItem) fragment.sceneData.get(i)).startX;
							packet.bytes = dataBytes;
							packetlist.add(packet);
						}
					} else {
						for(int j=0; j<customCount; j++) {
							final int strDataAddr =
								AppState.deviceManager.getKeyInfo(strcustid, serv).currentIndex;
							final String strDataId = "DATA_" + modelid + "_" + servid
									+ "_" + serv + "_" + strDataAddr;
							final byte[] dataBytes =
								AppState.deviceManager.readData(strDataId);
							if(dataBytes != null) {
								// The key index advances only after a successful read.
								AppState.deviceManager.advanceKey(strcustid, serv);
								final DataPacket custPacket = new DataPacket();
								custPacket.size = ((SceneDataItem) fragment.sceneData.get(i)).endY;
								// The delay type grows by j. With startX 1, the packets wait 1, 2
								// and 3 seconds.
								custPacket.type = ((SceneDataItem) fragment.sceneData.get(i)).startX + j;
								custPacket.bytes = dataBytes;
								packetlist.add(custPacket);
							}
						}
					}
				}
			}else {
				packet.bytes = AppState.deviceManager.readSceneBytes(custid, offset);
				packetlist.add(packet);
			}
		}
		// Sending stops at the first packet met while AppState.isSyncing is set.
		for (int i = 0; i < packetlist.size(); i++) {
			final DataPacket tmp = packetlist.get(i);
			if (!AppState.isSyncing) {
				// The first packet goes out at once. Type 0 waits 450 ms when connected, or 1 s
				// otherwise. Type n waits n seconds.
				if (i > 0) {
					try {
						if (tmp.type == 0) {
							if (AppState.smartHome.service.isConnected()) {
								Thread.sleep(450);
							} else {
								Thread.sleep(1000);
							}
						} else
							Thread.sleep(1000 * tmp.type);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				}
				byte controller = 0;
				// Packets starting with 0xD1 take the controller from the scene's room, shifted
				// left by 4. Room 3 gives 0x30.
				if (tmp.bytes[0] == (byte) 0xD1) {
					controller = (byte) (AppState.roomAddress << 4);
				} else
					controller = tmp.bytes[1];
				// keep the high nibble; the low bit marks loading
				if (!AppState.isLoadingData) {
					tmp.bytes[1] = (byte) (controller & 0xf0);
				} else {
					tmp.bytes[1] = (byte) ((controller & 0xf0) | 0x01);
				}
				// insert the two-byte address after the three header bytes
				byte[] realbytes = new byte[2 + tmp.bytes.length];
				// Size 0 targets the gateway address, and any other size targets the carrier with
				// that number.
				if (tmp.size == 0) {
					final int originId =
						AppState.deviceManager.getGateway().address;
					// Address 0x1234 becomes 0x12 at index 3 and 0x34 at index 4. A 6-byte packet
					// grows to 8.
					realbytes[3] = (byte) ((originId & 0xff00) >> 8);
					realbytes[4] = (byte) ((originId & 0x00ff));
					System.arraycopy(tmp.bytes, 0, realbytes, 0, 3);
					System.arraycopy(tmp.bytes, 3, realbytes, 5,
							tmp.bytes.length - 3);
				} else {
					final int requestId =
						AppState.deviceManager.getCarrier((byte) tmp.size).address;
					realbytes[3] = (byte) ((requestId & 0xff00) >> 8);
					realbytes[4] = (byte) (requestId & 0x00ff);
					System.arraycopy(tmp.bytes, 0, realbytes, 0, 3);
					System.arraycopy(tmp.bytes, 3, realbytes, 5,
							tmp.bytes.length - 3);
				}
				AppState.smartHome.service.sendRawFrame(realbytes,
						tmp.size);
			} else
				break;
		}
		fragment.ready = true;
	}
}
