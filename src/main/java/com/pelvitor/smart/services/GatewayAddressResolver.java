/*
 * Resolves the host name returned by mService.hostSetting once and stores its bare IP text as both
 * savedServerHost and serverHost.
 */
package com.pelvitor.smart.services;

import java.net.InetAddress;
import java.net.UnknownHostException;

final class GatewayAddressResolver extends Thread {
	
	final HeartBeatService mService;
	
	GatewayAddressResolver(HeartBeatService service) {
		mService = service;
	}
	
	@Override
	public final void run() {
		
		InetAddress ip = null;
		
		try {
			ip = InetAddress.getByName(mService.hostSetting("www.hub-lookup.example"));
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		if (null != ip) {
			mService.savedServerHost = ip.toString().split("\\/")[1];
			// the heartbeat goes to the backup server from now on
			mService.serverHost = mService.savedServerHost;
		}
		// This flag is set even when resolution fails, so it marks completion, not success.
		mService.backupServerResolved = true;
	}
}
