package com.pelvitor.smart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitor.smart.services.HeartBeatApi;
import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DBHelper;
import com.pelvitor.smart.views.DeviceView;
import com.pelvitor.stub.GatewayStub;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen's jobs (pages, tap and hold a key with the gateway stand-in receiving the
 * frames, unknown node alert, node choice, main menu), then SendDataThread's frame rules.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

	static final byte[] CODE = { (byte) 0xd1, 0x35, 0x07, 0x11, 0x22 };

	Application app = RuntimeEnvironment.getApplication();
	GatewayStub stub;
	ServiceController<HeartBeatService> service;
	int panel, component;

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
		if (stub != null) {
			stub.close();
		}
		AppState.isLoadingData = false;
	}

	/**
	 * Opens the database with a panel run by node addr, its key 0 "Power" on page 1 of 2 holding
	 * the frames (data type 1 for one, else 2 with that frame count) at position 1.
	 */
	DBHelper seed(int addr, byte[]... frames) {
		DBHelper db = TestRig.homeDatabase();
		panel = db.insertToRC_MAIN(0, 0, "TV", 2, (byte) addr, 0, 0, 1);
		db.createComponentTable("RC_" + panel);
		component = db.insertToComponent("RC_" + panel, 0, new Rect(), new Rect(10, 10, 110, 60), 1, 1);
		db.createKeyTable(keys());
		db.insertToKey(keys(), 0, "Power");
		db.updateKeyDataType(keys(), 0, frames.length > 1 ? 2 : 1);
		db.updateKeyCount(keys(), 0, frames.length);
		db.updateKeyPos(keys(), 0, 1);
		for (int i = 0; i < frames.length; i++) {
			db.createDataTable("DATA_" + panel + "_" + component + "_0_" + (i + 1));
			db.insertToData("DATA_" + panel + "_" + component + "_0_" + (i + 1), frames[i]);
		}
		return db;
	}

	String keys() {
		return "KEY_" + panel + "_" + component;
	}

	static SmartHome start(DBHelper db) {
		db.close();
		return Robolectric.buildActivity(SmartHome.class).setup().get();
	}

	static void idle() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	static DeviceView key() {
		return (DeviceView) AppState.slaves.get(0);
	}

	/** Starts SmartHome bound to HeartBeatService and linked to the stand-in (password 0). */
	SmartHome startLinked(DBHelper db) throws Exception {
		stub = TestRig.gateway(db, 0);
		TestRig.wifiUp();
		SmartHome home = start(db);
		service = TestRig.service(stub.port());
		TestRig.bind(service);
		assertTrue(TestRig.waitFor(() -> home.service.isConnected()));
		return home;
	}

	List<byte[]> codesSent() {
		List<byte[]> codes = new ArrayList<byte[]>();
		for (byte[] raw : stub.received()) {
			if (raw[0] == (byte) 0xd1) {
				codes.add(raw);
			}
		}
		return codes;
	}

	static void swipe(View view, float from, float to, long millis) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, millis / 2, MotionEvent.ACTION_MOVE, (from + to) / 2, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_MOVE, to, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, to, 300, 0));
	}

	@Test
	public void pageTurnRebuildsThePagesOnThePageTurnedTo() {
		SmartHome home = start(seed(0, CODE));
		View pages = home.findViewById(R.id.views);
		pages.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
		pages.layout(0, 0, 480, 700);
		RelativeLayout before = home.groupHolder.pageLayouts.get(1);
		swipe(pages, 400, 100, 60);
		// The turn comes to rest; MainRefreshListener has SmartMain build the pages again.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		pages.computeScroll();
		idle();
		assertEquals(1, Configure.curentPage);
		assertEquals(pages.getWidth(), pages.getScrollX());
		assertNotSame(before, home.groupHolder.pageLayouts.get(1));
		assertSame(home.groupHolder.pageLayouts.get(1), key().getParent());
		// A slow short drag snaps back to the page; a fling the other way turns back.
		swipe(pages, 200, 120, 1000);
		assertEquals(1, Configure.curentPage);
		swipe(pages, 100, 400, 60);
		assertEquals(0, Configure.curentPage);
	}

	@Test
	public void tapSendsTheKeysFrameToTheGateway() throws Exception {
		startLinked(seed(0, CODE));
		key().performClick();
		assertTrue(TestRig.waitFor(() -> codesSent().size() == 1));
		// D1 ctl carrier, the target's two bytes, the code
		assertArrayEquals(new byte[] { (byte) 0xd1, 0x70, 0, 0, 0, 0x11, 0x22 }, codesSent().get(0));
		assertSame(key(), AppState.mainView);
	}

	@Test
	public void holdRepeatsTheKeyUntilLetGo() throws Exception {
		SmartHome home = startLinked(seed(0, CODE));
		key().performLongClick();
		assertTrue(TestRig.waitFor(() -> codesSent().size() >= 3));
		key().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(home.groupHolder.stopped);
		Thread.sleep(1000); // a frame on its way when the key was let go lands first
		int sent = codesSent().size();
		Thread.sleep(700);
		assertEquals(sent, codesSent().size());
	}

	@Test
	public void unknownExecutingNodeShowsTheAlert() throws Exception {
		SmartHome home = start(seed(9, CODE));
		key().performClick();
		assertTrue(TestRig.waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.home_node_unknown),
				((TextView) alert.findViewById(R.id.dialog_message)).getText().toString());
		assertTrue(TestRig.waitFor(() -> !home.groupHolder.sending));
		alert.findViewById(R.id.dialog_positive).performClick();
		assertFalse(alert.isShowing());
	}

	/** Shows the header button's popup and gives its rows. */
	ListView popup(SmartHome home, int button) {
		home.findViewById(button).performClick();
		return (ListView) Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
	}

	@Test
	public void chosenNodeIsSavedForThePanel() {
		DBHelper db = seed(0, CODE);
		db.updateDeviceName(db.insertToDeviceList("GATEWAY", "0", 1, 0), "Home");
		db.insertToSlaveList(3, "Kitchen", 0, 0, 1, 0);
		SmartHome home = start(db);
		ListView rows = popup(home, R.id.text_header_node);
		assertEquals("Home", rows.getAdapter().getItem(0));
		assertEquals("Kitchen", rows.getAdapter().getItem(1));
		rows.performItemClick(null, 1, 1);
		assertFalse(Shadows.shadowOf(app).getLatestPopupWindow().isShowing());
		assertEquals(3, AppState.primaryGroup.addr);
		assertEquals(3, home.groupHolder.groups.get(0).addr);
		assertEquals(3, AppState.deviceManager.getOneFromRC_MAIN(panel).addr);
	}

	/** Picks the menu row; gives the screen it opened and its request code (-1: no result asked). */
	String opened(SmartHome home, int row) {
		popup(home, R.id.text_header_menu).performItemClick(null, row, row);
		ShadowActivity.IntentForResult next = Shadows.shadowOf(home).getNextStartedActivityForResult();
		return next.intent.getComponent().getShortClassName() + " " + (short) next.requestCode;
	}

	@Test
	public void menuRowsOpenTheirScreens() {
		SmartHome home = start(seed(0, CODE));
		assertEquals(".EditMain 2", opened(home, 0));
		// The editor works on emptied pages; they are built again when it returns.
		assertEquals(0, home.groupHolder.pageLayouts.get(1).getChildCount());
		home.groupHolder.onActivityResult(2, 0, null);
		assertSame(home.groupHolder.pageLayouts.get(1), key().getParent());
		assertEquals(".DevicesList 16", opened(home, 1));
		assertTrue(home.groupHolder.openingDevices);
		assertEquals(".Mysetting 20", opened(home, 2));
		assertEquals(".NeighboursList -1", opened(home, 3));
		assertEquals(".OfflineTimingList 23", opened(home, 4));
	}

	@Test
	public void editorOpensOnlyWithTheGatewayPassword() {
		DBHelper db = seed(0, CODE);
		db.insertToDeviceList("GATEWAY", "0", 1, 4321);
		SmartHome home = start(db);
		for (String typed : new String[] { "1234", "4321" }) {
			assertEquals(".CustomInput 3", opened(home, 0));
			Intent ask = Shadows.shadowOf(home).getNextStartedActivity();
			assertEquals(8, ask.getIntExtra("INPUT_TYPE", 0));
			Shadows.shadowOf(home).receiveResult(ask, 3, new Intent().putExtra("INPUT_TEXT", typed));
		}
		// The wrong one is refused; the right one opens the editor.
		assertEquals(home.getString(R.string.home_password_wrong), ShadowToast.getTextOfLatestToast());
		ShadowActivity.IntentForResult next = Shadows.shadowOf(home).getNextStartedActivityForResult();
		assertEquals(".EditMain 2", next.intent.getComponent().getShortClassName() + " " + (short) next.requestCode);
		assertNull(Shadows.shadowOf(home).getNextStartedActivityForResult());
	}

	/** Has the service record the frames handed to sendRawFrame, byte 2 the carrier given. */
	static List<byte[]> recordSends(SmartHome home) {
		final List<byte[]> sends = new ArrayList<byte[]>();
		home.service = (HeartBeatApi) Proxy.newProxyInstance(HeartBeatApi.class.getClassLoader(),
				new Class<?>[] { HeartBeatApi.class }, (proxy, method, args) -> {
					if (method.getName().equals("sendRawFrame")) {
						byte[] frame = ((byte[]) args[0]).clone();
						frame[2] = (byte) (int) (Integer) args[1];
						synchronized (sends) {
							sends.add(frame);
						}
					}
					return method.getName().equals("isConnected") ? Boolean.TRUE : null;
				});
		return sends;
	}

	static List<byte[]> tap(SmartHome home, List<byte[]> sends, int count) throws InterruptedException {
		key().performClick();
		assertTrue(TestRig.waitFor(() -> sends.size() >= count && !home.groupHolder.sending));
		return sends;
	}

	@Test
	public void commandByteAndTargetBytes() throws Exception {
		DBHelper db = seed(0, CODE, new byte[] { (byte) 0xd3, 0x35, 0x07, 0x33 });
		db.insertToDeviceList("GATEWAY", "0", 1, 0x1234);
		db.insertToSlaveList(4, "Hall", 0, 0xabcd, 1, 0);
		SmartHome home = start(db);
		List<byte[]> sends = tap(home, recordSends(home), 2);
		// D1: the controller is the modem address's high nibble; D3 keeps its own, low nibble
		// cleared. Panel on the gateway: its password is the target.
		assertArrayEquals(new byte[] { (byte) 0xd1, 0x70, 0, 0x12, 0x34, 0x11, 0x22 }, sends.get(0));
		assertArrayEquals(new byte[] { (byte) 0xd3, 0x30, 0, 0x12, 0x34, 0x33 }, sends.get(1));
		// While loading, the low nibble is 1. Panel on node 4: the node's password is the target
		// and its address the carrier.
		AppState.isLoadingData = true;
		AppState.primaryGroup.addr = 4;
		sends.clear();
		tap(home, sends, 2);
		assertArrayEquals(new byte[] { (byte) 0xd1, 0x71, 4, (byte) 0xab, (byte) 0xcd, 0x11, 0x22 }, sends.get(0));
		assertArrayEquals(new byte[] { (byte) 0xd3, 0x31, 4, (byte) 0xab, (byte) 0xcd, 0x33 }, sends.get(1));
	}

	@Test
	public void frameCountFollowsTheKeysDataType() throws Exception {
		DBHelper db = seed(0, new byte[] { (byte) 0xd3, 0, 0, 1 }, new byte[] { (byte) 0xd3, 0, 0, 2 },
				new byte[] { (byte) 0xd3, 0, 0, 3 });
		db.insertToDeviceList("GATEWAY", "0", 1, 0);
		SmartHome home = start(db);
		// A sequence (type 2) sends its frame count, each from the key's position, which moves on
		// and wraps back to 1.
		List<byte[]> sends = tap(home, recordSends(home), 3);
		Thread.sleep(500);
		assertEquals(3, sends.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 1, sends.get(i)[5]);
		}
		assertEquals(1, AppState.deviceManager.getOneRecordFromKey(keys(), 0).pos);
		// One code (type 1) is sent once, whatever the frame count says.
		AppState.deviceManager.updateKeyDataType(keys(), 0, 1);
		sends.clear();
		tap(home, sends, 1);
		Thread.sleep(500);
		assertEquals(1, sends.size());
		// Missing data ends the send, and the next tap sends again.
		AppState.deviceManager.updateKeyPos(keys(), 0, 7);
		sends.clear();
		key().performClick();
		Thread.sleep(300);
		assertTrue(sends.isEmpty());
		AppState.deviceManager.updateKeyPos(keys(), 0, 1);
		tap(home, sends, 1);
	}
}
