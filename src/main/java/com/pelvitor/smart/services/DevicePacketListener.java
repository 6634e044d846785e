/*
 * Receives datagrams on mService.controlSocket until the service is destroyed and drops those sent
 * from this device's own addresses or not starting with 0xff 0xee, then dispatches on the third
 * byte. Type 17 answers the sender with pingReplyBytes on controlPort. Types 18 to 21 pass the
 * sender's address to the UI as a broadcast on neighbourAction, and type 22 hands that address to
 * connectTo.
 */
package com.pelvitor.smart.services;

import android.content.Intent;
import android.os.Bundle;

import java.net.DatagramPacket;
import java.net.NetworkInterface;
import java.net.SocketException;

final class DevicePacketListener extends Thread {
	
	final HeartBeatService mService;
	
	DevicePacketListener(HeartBeatService service) {
		mService = service;
	}
	
	@Override
	public final void run() {
		
		while(!mService.destroyed) {
			byte[] buffer = new byte[1024];
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				// On a failed receive the packet keeps a null address, so the body below is
				// skipped.
				mService.controlSocket.receive(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
			boolean selfBroadcast = false;
			if (null != packet.getAddress()) {
				// packets from any of this phone's own addresses (the gateway lists this phone too)
				try {
					// getByInetAddress returns an interface only for an address bound to this
					// device, so a non-null result marks a packet this device sent itself.
					selfBroadcast = NetworkInterface.getByInetAddress(packet.getAddress()) != null;
				} catch (SocketException e) {
					e.printStackTrace();
				}
				if (!selfBroadcast) {
					byte[] data = packet.getData();
					boolean validPacket = false;
					if (data[0] == (byte)0xff && data[1] == (byte)0xee) {
						validPacket = true;
					}
					if (validPacket) {
						Intent intent = new Intent(mService.neighbourAction);
						Bundle extras = new Bundle();
						switch (data[2]) {
							case 17:
								mService.sendControl(packet.getAddress().toString().split("\\/")[1], mService.controlPort, mService.pingReplyBytes);
								break;
							case 18:
								extras.putByte("BROADCAST_ACK", (byte) 18);
								extras.putString("BROADCAST_ACK_VALUE", packet.getAddress().toString().split("\\/")[1]);
								intent.putExtras(extras);
								mService.sendBroadcast(intent);
								break;
							case 19:
								// Type 19 is reported with ACK 24, while types 18, 20 and 21 use
								// an ACK byte equal to the type.
								extras.putByte("BROADCAST_ACK", (byte) 24);
								extras.putString("BROADCAST_ACK_VALUE", packet.getAddress().toString().split("\\/")[1]);
								intent.putExtras(extras);
								mService.sendBroadcast(intent);
								break;
							case 20:
								extras.putByte("BROADCAST_ACK", (byte) 20);
								extras.putString("BROADCAST_ACK_VALUE", packet.getAddress().toString().split("\\/")[1]);
								intent.putExtras(extras);
								mService.sendBroadcast(intent);
								break;
							case 21:
								extras.putByte("BROADCAST_ACK", (byte) 21);
								extras.putString("BROADCAST_ACK_VALUE", packet.getAddress().toString().split("\\/")[1]);
								intent.putExtras(extras);
								mService.sendBroadcast(intent);
								break;
							case 22:
								mService.connectTo(packet.getAddress().toString().split("\\/")[1]);
								break;
							default:
								break;
						}
						
					}
				}
			}
		}
		try {
			mService.controlSocket.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
                                              
}
