package com.pelvitor.smart.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DBHelper;
import com.pelvitor.stub.CloudStub;
import com.pelvitor.stub.GatewayStub;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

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

	static int freePort(String address) throws Exception {
		DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName(address));
		int port = probe.getLocalPort();
		probe.close();
		return port;
	}

	static boolean within(int seconds, BooleanSupplier condition) throws Exception {
		for (int i = 0; i < seconds * 10 && !condition.getAsBoolean(); i++) {
			HeartBeatServiceTest.waitFor(() -> true);
			Thread.sleep(100);
		}
		return condition.getAsBoolean();
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("HeartBeatService", Context.MODE_PRIVATE).edit().putString("host", "127.0.0.1").commit();
		int gatewayPort = freePort("127.0.0.1"), lookupPort = freePort("127.0.0.1");
		relayPort = freePort("127.0.0.1");
		gateway = GatewayStub.start(gatewayPort);
		cloud = CloudStub.start(relayPort, lookupPort, gatewayPort);
		AppState.deviceManager = new DBHelper();
		AppState.deviceManager.createDataBase(app.getDatabasePath("SmartHome.db"), false);
		AppState.deviceManager.insertToDeviceList(gateway.id, "0", 1, 0);
		PollTask.CHECK_GATEWAY.intervalMs = 1000;

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(null);
		controller = Robolectric.buildService(HeartBeatService.class).create();
		service = controller.get();
		for (DatagramSocket old : new DatagramSocket[] { service.localSocket, service.broadcastSocket }) {
			old.close();
		}
		service.localSocket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		service.broadcastSocket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		// nothing answers discovery: the gateway is not on the LAN
		service.gatewayPort = freePort("127.0.0.1");
		service.clientPort = lookupPort;
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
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
		assertTrue(within(10, () -> service.hasConfig));
		assertEquals("127.0.0.1", service.serverHost);
		assertEquals(relayPort, service.cloudPort);
		assertFalse(api.isConnected());
		assertEquals(LinkMode.WIFI_REMOTE, api.getDeviceState());

		// the node list goes through the relay (T5) and comes back as T6
		api.setPowerState(false);
		assertTrue(within(5, () -> HeartBeatService.deviceList.size() == 2));
		assertEquals(2, HeartBeatService.deviceList.get(1).address);

		// answered heartbeats keep the server: no switch to the backup
		int heard = cloud.received.size();
		assertTrue(within(10, () -> cloud.received.size() > heard + 7));
		assertFalse(service.usingBackupServer);
		assertTrue(service.hasConfig);
	}

	@Test
	public void unansweredHeartbeatsSwitchToTheBackupServer() throws Exception {
		// the lookup names a relay that never answers; the backup is the lookup host's address
		DatagramSocket silent = new DatagramSocket(new InetSocketAddress("127.0.0.3", relayPort));
		cloud.named = (InetSocketAddress) silent.getLocalSocketAddress();
		// the login on the lookup's answer, then six heartbeats before the switch
		int heartbeats = 0;
		silent.setSoTimeout(10000);
		try {
			for (;; heartbeats++) {
				silent.receive(new DatagramPacket(new byte[64], 64));
				silent.setSoTimeout(2500);
			}
		} catch (java.net.SocketTimeoutException e) {
			silent.close();
		}
		assertEquals(7, heartbeats);
		assertTrue(within(5, () -> service.hasConfig));
		assertTrue(service.usingBackupServer);
		assertEquals("127.0.0.1", service.serverHost);
	}
}
