package com.pelvitor.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelvitor.smart.services.HeartBeatApi;
import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.stub.GatewayStub;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/** The timer jobs through OfflineTimingList, TimeActivity and CustomList against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TimersTest {
	Application app;
	GatewayStub stub;
	ServiceController<HeartBeatService> service;
	OfflineTimingList list;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Slave 2 named lamp is the node the devices screen later lists.
		TestRig.tempDatabase().insertToSlaveList(2, "lamp", 0, 0, 0, 0);
		stub = TestRig.gateway(AppState.deviceManager, 0);
		TestRig.wifiUp();
		service = TestRig.service(stub.port());
		// bind runs once here; the method reference then polls isConnected on the returned API
		// until the link to the stub is up.
		assertTrue(TestRig.waitFor(TestRig.bind(service)::isConnected));
		list = Robolectric.buildActivity(OfflineTimingList.class).setup().get();
	}

	@After
	public void tearDown() {
		// The null checks let teardown run even when setUp failed before these were assigned.
		if (service != null) service.destroy();
		if (stub != null) stub.close();
	}

	/** The activity the click on id in from started, set up from its intent. */
	static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		// Asserts that the click started the expected activity class, so a wrong target fails here
		// rather than later.
		from.findViewById(id).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	TimeActivity editRow(int position) {
		ListView rows = (ListView) list.findViewById(R.id.list);
		// A row click starts TimeActivity for that row's timer, as the edit test's name check
		// shows.
		shadowOf(rows).performItemClick(position);
		return Robolectric.buildActivity(TimeActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** A timer made on the phone (device from CustomList, learned IR code) lands in the stand-in's list and comes back on refresh. */
	@Test
	public void createdTimerReachesTheGatewayAndComesBackOnRefresh() throws Exception {
		TimeActivity time = open(list, R.id.add_timing, TimeActivity.class);
		// The screen binds on its own; TestRig.bind registered the binder, so this bind receives
		// it.
		assertTrue(TestRig.waitFor(() -> time.heartBeatService != null));
		// the devices screen's requests fill the service's node list: node 2 present at 25 degrees
		time.heartBeatService.setPowerState(false);
		// The preceding request fills deviceList with the gateway and node 2; the toggle must then
		// mark node 2's state as 1.
		assertTrue(TestRig.waitFor(() -> HeartBeatService.deviceList.size() == 2));
		time.heartBeatService.togglePower();
		assertTrue(TestRig.waitFor(() -> HeartBeatService.deviceList.get(1).state == 1));
		CustomList devices = open(time, R.id.layout_timing_device, CustomList.class);
		ListView rows = (ListView) devices.findViewById(R.id.list);
		// Two rows: the gateway at 0 and lamp at 1, which shows its link as Local and the 25
		// degree reading in its name.
		assertEquals(2, rows.getAdapter().getCount());
		View lamp = rows.getAdapter().getView(1, null, rows);
		assertEquals("Local", ((TextView) lamp.findViewById(R.id.device_key)).getText().toString());
		assertEquals("lamp(25°C)", ((TextView) lamp.findViewById(R.id.device_name)).getText().toString());
		// the gateway row takes the service's link state, local here
		assertTrue(TestRig.waitFor(() -> devices.items.get(0).state == 1));
		// Picking row 1 finishes CustomList with a result, which is passed back by hand along with
		// the intent it was started with.
		shadowOf(rows).performItemClick(1);
		shadowOf(time).receiveResult(devices.getIntent(), shadowOf(devices).getResultCode(),
				shadowOf(devices).getResultIntent());
		assertEquals("lamp", time.timingDeviceText.getText().toString());
		time.findViewById(R.id.timer_study_ir).performClick();
		// Learning an IR code is asynchronous; hasCodec turns true once a code has arrived.
		assertTrue(TestRig.waitFor(() -> time.hasCodec));
		time.checkMonday.setChecked(true);
		time.checkFriday.setChecked(true);
		TimePicker picker = (TimePicker) time.findViewById(R.id.timer_picker);
		picker.setCurrentHour(7);
		picker.setCurrentMinute(30);
		time.findViewById(R.id.image_header_tick).performClick();
		assertTrue(TestRig.waitFor(() -> stub.timers.containsKey(1) && stub.timers.get(1).code != null));
		GatewayStub.Timer timer = stub.timers.get(1);
		assertEquals("Timer 1", new String(DeviceManager.trimName(timer.name), "UTF-8"));
		assertEquals(0x11, timer.repeat);
		// 7:30 is kept as minutes of the day: 7 * 60 + 30 = 450.
		assertEquals(7 * 60 + 30, timer.minutes);
		assertEquals((byte) 0xd1, timer.code[0]);
		assertEquals(2, timer.code[2]);
		assertTrue(time.isFinishing());

		AppState.deviceManager.deleteAlarmData();
		list.findViewById(R.id.refresh_timing).performClick();
		assertTrue(TestRig.waitFor(() -> list.timings.size() == 1));
		assertEquals("Timer 1", new String(AppState.deviceManager.getAllFromAlarmData().get(0).name, "UTF-8"));
		ListView rows2 = (ListView) list.findViewById(R.id.list);
		// populateItems lays out the rows so that getChildAt(0) exists.
		shadowOf(rows2).populateItems();
		TextView name = (TextView) rows2.getChildAt(0).findViewById(R.id.offline_name);
		assertEquals("Name: Timer 1", name.getText().toString());
	}

	/** A timer "wake" (Mon and Sun, 6:45) on the stand-in and, after a refresh, in the list. */
	void timerOnBoth() throws Exception {
		// Adds the timer through the service's API without any screen, so the edit and row tests
		// start from a known timer.
		DeviceManager sender = new DeviceManager(app, null, (HeartBeatApi) service.get().onBind(new Intent()));
		// Repeat 0x41 is Monday 0x01 plus Sunday 0x40, at 6:45.
		sender.addTimer("wake".getBytes("UTF-8"), (byte) 0, (byte) 0, (byte) 0x41, (byte) 6, (byte) 45, null);
		assertTrue(TestRig.waitFor(() -> stub.timers.containsKey(1)));
		list.findViewById(R.id.refresh_timing).performClick();
		assertTrue(TestRig.waitFor(() -> list.timings.size() == 1));
	}

	@Test
	public void editChangesTheTimerInsteadOfAddingOne() throws Exception {
		timerOnBoth();
		TimeActivity time = editRow(0);
		assertEquals("wake", time.timingName);
		assertTrue(time.checkMonday.isChecked() && time.checkSunday.isChecked() && !time.checkTuesday.isChecked());
		// Editing keeps the stored code, so IR study is disabled.
		assertFalse(time.studyIrButton.isEnabled());
		assertTrue(TestRig.waitFor(() -> time.heartBeatService != null));
		((TimePicker) time.findViewById(R.id.timer_picker)).setCurrentMinute(50);
		time.findViewById(R.id.image_header_tick).performClick();
		assertTrue(TestRig.waitFor(() -> stub.timers.get(1).minutes == 6 * 60 + 50));
		assertEquals(1, stub.timers.size());
		assertEquals(0x75, stub.received().get(stub.received().size() - 1)[0]);
		assertEquals(50, AppState.deviceManager.getAllFromAlarmData().get(0).minute);
	}

	@Test
	public void rowBoxSwitchesTheTimerOffAndOn() throws Exception {
		timerOnBoth();
		ListView rows = (ListView) list.findViewById(R.id.list);
		shadowOf(rows).populateItems();
		CheckBox box = (CheckBox) rows.getChildAt(0).findViewById(R.id.checkbox_open);
		assertTrue(box.isChecked());
		box.performClick();
		assertTrue(TestRig.waitFor(() -> stub.timers.get(1).mode == 0));
		assertEquals(0, AppState.deviceManager.getAllFromAlarmData().get(0).mode);
		box.performClick();
		assertTrue(TestRig.waitFor(() -> stub.timers.get(1).mode == 1));
		assertEquals(1, AppState.deviceManager.getAllFromAlarmData().get(0).mode);
	}

	@Test
	public void longPressDeleteRemovesTheTimer() throws Exception {
		timerOnBoth();
		ListView rows = (ListView) list.findViewById(R.id.list);
		shadowOf(rows).populateItems();
		// Calls the long-click listener directly; it opens a menu dialog whose first entry is
		// clicked below.
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
		ViewGroup menu = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((ViewGroup) menu.getChildAt(0)).getChildAt(0).performClick();
		assertTrue(TestRig.waitFor(() -> stub.timers.isEmpty()));
		assertTrue(list.timings.isEmpty());
		assertTrue(AppState.deviceManager.getAllFromAlarmData().isEmpty());
	}
}
