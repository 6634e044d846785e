package com.pelvitor.smart.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.pelvitor.smart.NeighboursList;
import com.pelvitor.smart.R;
import com.pelvitor.smart.SmartHome;
import com.pelvitor.smart.TestRig;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DBHelper;
import com.pelvitor.smart.util.ImageDatabase;
import com.pelvitor.stub.GatewayStub;
import com.pelvitor.stub.PeerStub;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Neighbours: the phones that answer on the LAN, this phone's databases copied to one of them and a
 * copy from one of them taken in, against the peer-phone stand-in on 127.0.0.2.
 */
@RunWith(RobolectricTestRunner.class)
public class NeighboursListTest {

	Application app;
	ServiceController<HeartBeatService> controller;
	HeartBeatService service;
	PeerStub peer;
	GatewayStub gateway;
	int peerPort, tcpPort;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The panel name "Here" marks this phone's data, so taking in a copy shows as a different
		// RC_MAIN name.
		AppState.deviceManager = database(app.getDatabasePath("SmartHome.db"), "Here");
		AppState.imageDatabase = new ImageDatabase();
		AppState.imageDatabase.open(app.getDatabasePath("SmartHomeIMAGE.db"), false);
		peerPort = TestRig.freePort("127.0.0.2");
		// Opening and closing a ServerSocket on port 0 yields a TCP port that was free a moment
		// ago. Both the peer and the service's tcpPort use it.
		ServerSocket tcp = new ServerSocket(0);
		tcpPort = tcp.getLocalPort();
		tcp.close();
		peer = PeerStub.start("127.0.0.2", peerPort, tcpPort);
	}

	@After
	public void tearDown() {
		// Every test calls startService, so controller is always set here; gateway is set only in
		// the first test.
		controller.destroy();
		peer.close();
		if (gateway != null) {
			gateway.close();
		}
	}

	static DBHelper database(File file, String panel) {
		// Creating the file needs its parent directory, which may not exist yet.
		file.getParentFile().mkdirs();
		DBHelper db = new DBHelper();
		db.createDataBase(file, false);
		// One RC_MAIN row named after the panel, which is what the tests compare. The caller owns
		// the returned helper and closes it when done.
		db.insertToRC_MAIN(0, 0, panel, 0, (byte) 0, 0, 0, 1);
		return db;
	}

	/** The service with no network, its sockets on free ports, the phones on the peer's ports, bound by the screens. */
	void startService(int gatewayPort) throws Exception {
		TestRig.noNetwork();
		controller = TestRig.service(gatewayPort);
		service = controller.get();
		// Swaps the control socket for one on a free loopback port and closes the old one. Control
		// messages then leave from there toward peerPort.
		DatagramSocket old = service.controlSocket;
		service.controlSocket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		old.close();
		service.controlPort = peerPort;
		service.tcpPort = tcpPort;
		TestRig.bind(controller);
	}

	@Test
	public void listsThePhoneThatAnswersAndCopiesThisPhonesDataToIt() throws Exception {
		gateway = TestRig.gateway(AppState.deviceManager, 0x1234);
		startService(gateway.port());
		TestRig.wifiUp();
		// The service logs in first, so the gateway holds both sessions once the peer logs in.
		assertTrue(TestRig.waitFor(() -> service.localConnected));
		// the other phone logs in to the gateway too, so the gateway lists both phones
		peer.login(new InetSocketAddress(InetAddress.getLoopbackAddress(), gateway.port()), 0x1234);
		// 0x23 is the gateway's answer to the peer's login.
		assertTrue(TestRig.waitFor(() -> peer.received.contains(0x23)));

		NeighboursList screen = Robolectric.buildActivity(NeighboursList.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.neighbour_list);
		// Two phones are logged in, but there is only one row, and it holds the peer's address.
		assertTrue(TestRig.waitFor(() -> list.getCount() == 1));
		assertEquals("127.0.0.2", list.getItemAtPosition(0));

		// Choosing the row sends this phone's two databases to the peer. The test waits for the
		// image, then compares both files byte for byte.
		list.performItemClick(null, 0, 0);
		assertTrue(TestRig.waitFor(() -> peer.image != null));
		assertArrayEquals(Files.readAllBytes(app.getDatabasePath("SmartHome.db").toPath()), peer.db);
		assertArrayEquals(Files.readAllBytes(app.getDatabasePath("SmartHomeIMAGE.db").toPath()), peer.image);
		// the copy is sent once: the server is closed after ACK 23
		assertTrue(TestRig.waitFor(() -> service.serverSocket == null));
	}

	@Test
	public void takesTheCopyAnotherPhoneOffers() throws Exception {
		// A differently named database on a temp file is what the peer offers; its image part
		// reuses this phone's image bytes.
		File theirs = File.createTempFile("peer", ".db");
		database(theirs, "From the other phone").close();
		peer.db = Files.readAllBytes(theirs.toPath());
		peer.image = Files.readAllBytes(app.getDatabasePath("SmartHomeIMAGE.db").toPath());
		// No gateway is started; the port only needs to be free.
		startService(TestRig.freePort("127.0.0.1"));
		// The SmartHome screen must exist so that AppState.smartHome can be checked after the
		// copy.
		Robolectric.buildActivity(SmartHome.class).setup();
		Robolectric.buildActivity(NeighboursList.class).setup();

		// The offer goes to the replacement control socket set up in startService.
		peer.offer(new InetSocketAddress(InetAddress.getLoopbackAddress(), service.controlSocket.getLocalPort()));
		assertTrue(TestRig.waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_positive).performClick();

		assertTrue(TestRig.waitFor(
				() -> "From the other phone".equals(AppState.deviceManager.getAllFromRC_MAIN().get(0).name)));
		assertTrue(peer.received.contains(0x14));
		// the home screen is built anew from the copy
		assertTrue(TestRig.waitFor(
				() -> "From the other phone".equals(AppState.smartHome.groupHolder.titleView.getText().toString())));
	}

	/** Sends the stream to a downloader and waits for it to end. */
	void copy(String stream) throws Exception {
		ServerSocket server = new ServerSocket(tcpPort, 1, InetAddress.getLoopbackAddress());
		DbFileDownloader downloader = new DbFileDownloader(service, "127.0.0.1");
		downloader.start();
		Socket client = server.accept();
		// ISO-8859-1 maps each character to one byte, so the header lengths count data bytes
		// exactly.
		client.getOutputStream().write(stream.getBytes("ISO-8859-1"));
		// Closing the client ends the stream, which lets the downloader finish so join returns.
		client.close();
		server.close();
		downloader.join();
		// Runs the main looper so that a broadcast posted by the downloader reaches the receiver
		// before the asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Header and data arrive in one write: each file stops at its announced length. */
	@Test
	public void copyHeadersSplitTheStreamAtTheirLengths() throws Exception {
		startService(TestRig.freePort("127.0.0.1"));
		final List<Intent> acks = new ArrayList<Intent>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				acks.add(intent);
			}
		}, new IntentFilter(service.neighbourAction), Context.RECEIVER_NOT_EXPORTED);
		// Worked split: after "Socket-DbFile=3\r\n" the next 3 bytes, abc, go to smart_copy.db.
		// The next header then gives 2 bytes, xy, to smart_img_copy.db.
		copy("Socket-DbFile=3\r\nabcSocket-ImgFile=2\r\nxy");
		assertEquals(1, acks.size());
		// One broadcast, ack 30, after both files are written.
		assertEquals(30, acks.get(0).getByteExtra("BROADCAST_ACK", (byte) 0));
		assertArrayEquals("abc".getBytes(), Files.readAllBytes(app.getDatabasePath("smart_copy.db").toPath()));
		assertArrayEquals("xy".getBytes(), Files.readAllBytes(app.getDatabasePath("smart_img_copy.db").toPath()));
		// no copy without its header
		copy("Socket-File=3\r\nabc");
		// An unknown header name adds no broadcast, so the count stays 1.
		assertEquals(1, acks.size());
	}
}
