/*
 * Drives HeartBeatService under Robolectric and checks the frames it sends and how it handles
 * replies. The gateway side is either a GatewayStub or a bare loopback UDP socket. setUp registers
 * a receiver that collects every broadcast on one action into acks. ack() and received() are the
 * probes that the tests poll through TestRig.waitFor. Each test must call startService before
 * touching service. tearDown destroys the service, closes the socket and resets the static study
 * mode, so no test inherits another's state.
 */
package com.pelvitor.smart.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelvitor.smart.TestRig;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.stub.GatewayStub;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatServiceTest {

	/**
	 * Filled by the receiver from setUp and read only through ack(), which scans a copy.
	 */
	final List<Intent> acks = new ArrayList<Intent>();
	Application app;
	ServiceController<HeartBeatService> controller;
	HeartBeatService service;
	DatagramSocket gateway;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestRig.tempDatabase();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				acks.add(intent);
			}
		}, new IntentFilter("com.pelvitor.smart.jiajiazhienng"), Context.RECEIVER_NOT_EXPORTED);
	}

	@After
	public void tearDown() {
		// controller and gateway stay null when a test fails before creating them, so each is
		// checked.
		if (controller != null) {
			controller.destroy();
		}
		if (gateway != null) {
			gateway.close();
		}
		// studyMode is static and one test sets it to 1, so it is reset here to keep it from
		// leaking into the next test.
		AppState.studyMode = 0;
	}

	/** Starts the service with no network, on free ports, the gateway on gatewayPort. */
	void startService(int gatewayPort) {
		TestRig.noNetwork();
		controller = TestRig.service(gatewayPort);
		service = controller.get();
	}

	/**
	 * Returns the first collected intent whose BROADCAST_ACK byte equals code cast to a byte, so
	 * ack(-94) finds byte 0xA2. It returns null while none has arrived. Scanning a copy keeps a
	 * broadcast added during the loop from disturbing the iteration.
	 */
	Intent ack(int code) {
		for (Intent intent : new ArrayList<Intent>(acks)) {
			if (intent.getByteExtra("BROADCAST_ACK", (byte) 0) == (byte) code) {
				return intent;
			}
		}
		return null;
	}

	/**
	 * Casts ints to bytes so callers can write 0xff. It then looks for a GatewayStub command,
	 * already stripped of head, checksum and tail, that matches exactly; a longer or shorter
	 * command does not count.
	 */
	static boolean received(GatewayStub stub, int... raw) {
		byte[] want = new byte[raw.length];
		for (int i = 0; i < raw.length; i++) {
			want[i] = (byte) raw[i];
		}
		for (byte[] each : stub.received()) {
			if (Arrays.equals(each, want)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void linkComesUpAgainstTheStandIn() throws Exception {
		GatewayStub stub = TestRig.gateway(AppState.deviceManager, 0x1234);
		try {
			startService(stub.port());
			TestRig.wifiUp();
			HeartBeatApi api = (HeartBeatApi) service.onBind(null);

			// discovery 11 -> 12 with the gateway's ID, then the clock A1 -> A2 and the login 22 -> 23
			assertTrue(TestRig.waitFor(() -> ack(19) != null && ack(-94) != null && received(stub, 0x22, 0x12, 0x34)));
			// Discovery must have gone out as exactly 11 12 34, and the login as 22 12 34, where
			// 12 34 is the 0x1234 passed to TestRig.gateway.
			assertTrue(received(stub, 0x11, 0x12, 0x34));
			// The GatewayStub's clock is now plus the offset taken from the A1 seconds, so a
			// correct A1 lands within 5 seconds of the current time.
			assertEquals(System.currentTimeMillis() / 1000.0, stub.clock(), 5);
			assertTrue(api.isConnected());

			// node list F1 -> F2 and presence A3 -> A4 reach the screen's receiver
			api.setPowerState(false);
			assertTrue(TestRig.waitFor(() -> ack(12) != null));
			assertEquals(1, ack(12).getByteExtra("BROADCAST_ACK_VALUE", (byte) 0));
			// The GatewayStub starts with nodes 1 and 2 in address order, so there are two entries
			// and the second has address 2.
			assertEquals(2, HeartBeatService.deviceList.size());
			assertEquals(2, HeartBeatService.deviceList.get(1).address);
			api.togglePower();
			assertTrue(TestRig.waitFor(() -> ack(3) != null));
			// Presence goes out as level plus 40, which is 65 for node 2, yet the list must hold
			// 25, the level the node was created with.
			assertEquals(25, HeartBeatService.deviceList.get(1).level);

			// the keep-alive 22 -> 23 keeps the link
			assertTrue(TestRig.waitFor(() -> received(stub, 0x22)));
			// Gives the answer to the keep-alive time to arrive before the retry count is polled
			// back to 0.
			Thread.sleep(100);
			assertTrue(TestRig.waitFor(() -> service.retryCount == 0));
			assertTrue(api.isConnected());
			assertEquals(LinkMode.WIFI_LOCAL, api.getLinkMode());
		} finally {
			stub.close();
		}
	}

	@Test
	public void framedSendsCarryTheChecksum() throws Exception {
		// A bare loopback socket lets the test read back raw sent bytes; the 3-second timeout
		// turns a missing send into a failure instead of a hang.
		gateway = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		gateway.setSoTimeout(3000);
		startService(gateway.getLocalPort());
		service.targetHost = "127.0.0.1";
		DatagramPacket packet = new DatagramPacket(new byte[64], 64);

		// F3 01 12 34 AB CD: the checksum keeps the low byte of the sum
		service.sendToGateway(HeartBeatService.buildChangePasswordCommand((byte) 1, 0x1234, 0xabcd));
		gateway.receive(packet);
		// Worked sum: F3+01+12+34+AB+CD = 690 = 0x2B2, whose low byte B2 is the checksum. -1 and
		// -18 are the bytes FF EE, and EF FE ends the frame.
		assertArrayEquals(new byte[] { -1, -18, (byte) 0xf3, 1, 0x12, 0x34, (byte) 0xab, (byte) 0xcd, (byte) 0xb2, (byte) 0xef,
				(byte) 0xfe }, Arrays.copyOf(packet.getData(), packet.getLength()));
	}

	@Test
	public void cloudFramesTakeAShortGatewayIdAndSkipAnUnresolvedHost() throws Exception {
		gateway = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		gateway.setSoTimeout(3000);
		startService(gateway.getLocalPort());
		service.gatewayId = "GW-7"; // shorter than the 32-byte ID field
		service.serverHost = "127.0.0.1";
		// cloudPort is aimed at the same socket, so one socket receives all three cloud frames.
		service.cloudPort = gateway.getLocalPort();

		// login T7, relayed command T5 and keep-alive T1 carry the ID zero-padded at bytes 8-39
		service.sendViaBroadcast(service.serverHost, service.cloudPort, service.buildLoginPacket());
		service.sendCheckPacket(HeartBeatService.buildListRequest());
		service.sendKeepAlive(new byte[] { 0x22 });
		// Frames are read in the order they were sent. Byte 3 is the low byte of the two-byte type
		// after FF EE.
		for (int type : new int[] { 7, 5, 1 }) {
			DatagramPacket packet = new DatagramPacket(new byte[64], 64);
			gateway.receive(packet);
			assertEquals(type, packet.getData()[3]);
			// Arrays.copyOf pads the four ID bytes with zeros to 32, the field right after the
			// 8-byte header.
			assertArrayEquals(Arrays.copyOf("GW-7".getBytes(), 32), Arrays.copyOfRange(packet.getData(), 8, 40));
		}

		// offline the lookup's name does not resolve: that frame is dropped, nothing is thrown
		service.sendViaBroadcast("lookup.invalid", service.cloudPort, service.buildRegisterPacket());
	}

	/**
	 * Sends the bytes from the gateway socket to the service's local socket, so each call spells
	 * out its own checksum and tail.
	 */
	void reply(int... frame) throws Exception {
		byte[] bytes = new byte[frame.length];
		for (int i = 0; i < frame.length; i++) {
			bytes[i] = (byte) frame[i];
		}
		gateway.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), service.localSocket.getLocalPort()));
	}

	@Test
	public void repliesRouteToTheirAcksAndShortOnesAreRefused() throws Exception {
		gateway = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		startService(gateway.getLocalPort());
		AppState.studyMode = 1;

		reply(0xff, 0xee, 0xb2); // short learn reply: refused
		// Valid learn reply: B2+00+01+5A = 0x10D, giving checksum 0D. Its ack 1 carries the four
		// command bytes as DATA.
		reply(0xff, 0xee, 0xb2, 0x00, 0x01, 0x5a, 0x0d, 0xef, 0xfe);
		// Clock reply: A2+05+01+02+03+04+01 = 0xB2. The last payload byte, 1, is the value
		// ack(-94) must report.
		reply(0xff, 0xee, 0xa2, 0, 0, 0, 0, 5, 1, 2, 3, 4, 1, 0xb2, 0xef, 0xfe);
		// Node list: F2+04+01+01+07 = 0xFF. The payload 00 01 gives one node, then flags 01 and
		// address 07.
		reply(0xff, 0xee, 0xf2, 0, 0, 0, 0, 4, 0, 1, 0x01, 0x07, 0xff, 0xef, 0xfe);
		// A one-byte command is its own checksum, 23.
		reply(0xff, 0xee, 0x23, 0x23, 0xef, 0xfe);

		assertTrue(TestRig.waitFor(() -> service.localConnected));
		assertTrue(TestRig.waitFor(() -> ack(12) != null));
		// Exactly one ack 1 shows that the three-byte reply sent first produced none.
		assertEquals(1, acks.stream().filter(i -> i.getByteExtra("BROADCAST_ACK", (byte) 0) == 1).count());
		assertArrayEquals(new byte[] { (byte) 0xb2, 0x00, 0x01, 0x5a }, ack(1).getByteArrayExtra("DATA"));
		assertEquals(1, ack(-94).getByteExtra("BROADCAST_ACK_VALUE", (byte) 0));
		assertEquals(7, HeartBeatService.deviceList.get(0).address);
		// Flag byte 01 of the F2 reply must show up as locked.
		assertTrue(HeartBeatService.deviceList.get(0).locked);
	}
}
