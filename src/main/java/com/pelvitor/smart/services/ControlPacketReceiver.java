/*
 * Reads datagrams from the service's broadcast socket until the service is destroyed, splitting
 * each into type, length and payload with HeartBeatService helpers, and acts on types 2, 4, 6 and
 * 8. Results reach the UI as intents on mService.actionName that carry a BROADCAST_ACK byte. Type
 * 4 sets serverHost and cloudPort, resets the heartbeat state and sends a login packet. Type 6
 * carries a framed gateway reply that rebuilds onlineNodes or deviceList, and type 8 sets
 * cloudOnline. The socket is closed only after the loop exits.
 */
package com.pelvitor.smart.services;

import android.content.Intent;
import android.os.Bundle;

import com.pelvitor.smart.util.AppState;

import java.net.DatagramPacket;
import java.util.ArrayList;
import java.util.List;

final class ControlPacketReceiver extends Thread {
	
	final HeartBeatService mService;
	
	ControlPacketReceiver(HeartBeatService service) {
		mService = service;
	}
	
	@Override
	public final void run() {
		
		short packetType = 0;
		
		while (!mService.destroyed) {
			byte[] buffer = new byte[1024];
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				// A failed receive leaves the packet's address null, so the check below skips that
				// pass instead of parsing a zero-filled buffer.
				mService.broadcastSocket.receive(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (null != packet.getAddress()) {
				// getData returns the whole 1024-byte buffer, and extractPayload cuts the body out
				// of it using len.
				byte[] data = packet.getData();
				packetType = HeartBeatService.readPacketType(data);
				int len = HeartBeatService.readPacketLength(data);
				byte[] body = HeartBeatService.extractPayload(data, len);
				Intent intent = new Intent(mService.actionName);
				Bundle extras = new Bundle();
				switch(packetType) {
					case 2:
						extras.putByte("BROADCAST_ACK", (byte) 22);
						intent.putExtras(extras);
						mService.sendBroadcast(intent);
						break;
					case 4:
						// gateway address (little-endian) followed by the port
						mService.serverHost = String.format("%d.%d.%d.%d", body[3]&0xff, body[2]&0xff, body[1]&0xff, body[0]&0xff);
						AppState.deviceManager.updateDeviceListMac(mService.serverHost);
						mService.tcpConnected = false;
						mService.unansweredHeartbeats = 0;
						mService.serverHostKnown = true;
						mService.cloudPort = HeartBeatService.readInt(body, 4);
						mService.sendViaBroadcast(mService.serverHost, mService.cloudPort, mService.buildLoginPacket());
						break;
					case 6:
						// The first 4 payload bytes are skipped, the frame itself must start with
						// 0xff 0xee, and frame[2] selects which list is rebuilt.
						byte[] frame = new byte[body.length - 4];
						System.arraycopy(body, 4, frame, 0, frame.length);
						boolean validDevicePacket = false;
						if (frame[0] == (byte)0xff && frame[1] == (byte)0xee) {
							validDevicePacket = true;
						}
						if (validDevicePacket) {
							switch (frame[2]) {
								case -92:
									// entries of 4 bytes: address, level + 40, ...
									int nodeCount = frame[8];
									int k, l;
									byte address, level;
									// The online list is rebuilt from scratch: every known device
									// is first marked offline, and only those listed in this frame
									// are set back to online.
									mService.onlineNodes.clear();
									for (k=0; k<mService.deviceList.size(); k++) {
										mService.deviceList.get(k).state = 0;
									}
									// Entries start at frame[9] and are 4 bytes each, so with
									// nodeCount 2 they sit at 9 and 13.
									for (k=9; k<9+4*nodeCount; k+=4) {
										address = frame[k];
										level = frame[k+1];
										NodeInfo node = new NodeInfo();
										node.address = address;
										node.state = 1;
										// Levels arrive offset by 40, so a level byte of 65 gives
										// 25.
										node.level = level-40;
										mService.onlineNodes.add(node);
										// Devices are matched by address, and a listed node
										// missing from deviceList is still added to onlineNodes.
										for (l=0; l<mService.deviceList.size(); l++) {
											if (mService.deviceList.get(l).address == address) {
												mService.deviceList.get(l).state = 1;
												mService.deviceList.get(l).level = level-40;
												break;
											}
										}
									}
									extras.putByte("BROADCAST_ACK", (byte) 21);
									intent.putExtras(extras);
									mService.sendBroadcast(intent);
									break;
								case -14:
									// entries of 2 bytes: flags, address
									int count = frame[9];
									int addr, flags, i, j;
									// Addresses and states are copied out of onlineNodes first, so
									// each rebuilt device can get its online state back after
									// deviceList is cleared.
									List<NodeInfo> nodeList = new ArrayList<NodeInfo>();
									for (i=0; i<mService.onlineNodes.size(); i++) {
										NodeInfo node = new NodeInfo();
										node.address = mService.onlineNodes.get(i).address;
										node.state = mService.onlineNodes.get(i).state;
										nodeList.add(node);
									}
									mService.deviceList.clear();
									for (i=10; i<10+2*count; i+=2) {
										flags = frame[i];
										addr = frame[i+1];
										NodeInfo node = new NodeInfo();
										node.address = (byte) addr;
										node.flags = (byte) flags;
										// Bit 0 of flags decides locked: flags 0x03 locks the node
										// and 0x02 does not.
										if ((byte)(flags & 0x01) == (byte)0x01) {
											node.locked = true;
										}
										else if ((byte)(flags & 0x01) == (byte)0x00) {
											node.locked = false;
										}
										// The label is the signed decimal address, so an address
										// byte of 0xC8 becomes "-56".
										node.label = String.format("%d", node.address);
										node.state = 0;
										for (j=0; j<nodeList.size(); j++) {
											if (node.address == nodeList.get(j).address && nodeList.get(j).state == 1) {
												node.state = 1;
											}
										}
										mService.deviceList.add(node);
									}
									extras.putByte("BROADCAST_ACK", (byte) 12);
									if (mService.gatewayOnline) {
										extras.putByte("BROADCAST_ACK_VALUE", (byte) 0);
									}
									else {
										extras.putByte("BROADCAST_ACK_VALUE", (byte) 1);
									}
									intent.putExtras(extras);
									mService.sendBroadcast(intent);
									break;
								default:
									break;
							}
						}
						break;
					case 8:
						// Type 8 is judged only by the last payload byte.
						if (body[body.length-1] == (byte)0x88) {
							mService.cloudOnline = true;
							// an answered heartbeat: the server holds, no switch to the backup
							mService.unansweredHeartbeats = 0;
						}
						else {
							mService.cloudOnline = false;
						}
						if (mService.cloudOnline) {
							extras.putByte("BROADCAST_ACK", (byte) 20);
							intent.putExtras(extras);
							mService.sendBroadcast(intent);
						}
						else {
							extras.putByte("BROADCAST_ACK", (byte) 18);
							intent.putExtras(extras);
							mService.sendBroadcast(intent);
						}
						break;
					default:
						break;
				}
			}
		}
		try {
			mService.broadcastSocket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
