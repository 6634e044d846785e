package com.pelvitor.smart.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.pelvitor.smart.TestRig;
import com.pelvitor.stub.CloudStub;
import com.pelvitor.stub.GatewayStub;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * The cloud link: with the gateway off the LAN the app asks the lookup server for a relay, keeps a
 * heartbeat with it and sends its commands through it; unanswered heartbeats switch to the backup
 * server. Against the stand-ins CloudStub and GatewayStub; heartbeats every second here.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudLinkTest {

	Application app;
	ServiceController<HeartBeatService> controller;
	HeartBeatService service;
	GatewayStub gateway;
	CloudStub cloud;
	int relayPort;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		int lookupPort = TestRig.freePort("127.0.0.1");
		relayPort = TestRig.freePort("127.0.0.1");
		gateway = TestRig.gateway(TestRig.tempDatabase(), 0);
		cloud = CloudStub.start(relayPort, lookupPort, gateway.port());
		PollTask.CHECK_GATEWAY.intervalMs = 1000;
		// nothing answers discovery: the gateway is not on the LAN
		TestRig.noNetwork();
		controller = TestRig.service(TestRig.freePort("127.0.0.1"));
		service = controller.get();
		service.lookupPort = lookupPort;
		TestRig.wifiUp();
	}

	@After
	public void tearDown() {
		PollTask.CHECK_GATEWAY.intervalMs = 6000;
		controller.destroy();
		cloud.close();
		gateway.close();
	}

	@Test
	public void linkHoldsThroughTheCloudWithTheGatewayOffTheLan() throws Exception {
		HeartBeatApi api = (HeartBeatApi) service.onBind(new Intent(app, HeartBeatService.class));
		assertTrue(TestRig.waitFor(() -> service.cloudOnline));
		assertEquals("127.0.0.1", service.serverHost);
		assertEquals(relayPort, service.cloudPort);
		assertFalse(api.isConnected());
		assertEquals(LinkMode.WIFI_REMOTE, api.getLinkMode());

		// the node list goes through the relay (T5) and comes back as T6
		api.setPowerState(false);
		assertTrue(TestRig.waitFor(() -> HeartBeatService.deviceList.size() == 2));
		assertEquals(2, HeartBeatService.deviceList.get(1).address);

		// answered heartbeats keep the server: no switch to the backup
		int heard = cloud.received.size();
		assertTrue(TestRig.waitFor(() -> cloud.received.size() > heard + 7));
		assertFalse(service.usingBackupServer);
		assertTrue(service.cloudOnline);
	}

	@Test
	public void unansweredHeartbeatsSwitchToTheBackupServer() throws Exception {
		// the lookup names a relay that never answers; the backup is the lookup host's address
		DatagramSocket silent = new DatagramSocket(new InetSocketAddress("127.0.0.3", relayPort));
		cloud.named = (InetSocketAddress) silent.getLocalSocketAddress();
		// the login on the lookup's answer, then six heartbeats before the switch, then none
		int heartbeats = 0;
		silent.setSoTimeout(10000);
		try {
			for (;; heartbeats++) {
				silent.receive(new DatagramPacket(new byte[64], 64));
				Thread.sleep(200); // the switch follows the send of the sixth heartbeat
				silent.setSoTimeout(service.usingBackupServer ? 2500 : 10000);
			}
		} catch (java.net.SocketTimeoutException e) {
			silent.close();
		}
		assertEquals(7, heartbeats);
		assertTrue(TestRig.waitFor(() -> service.cloudOnline));
		assertTrue(service.usingBackupServer);
		assertEquals("127.0.0.1", service.serverHost);
	}
}
