/*
 * Checks the timer screen's rules without a gateway. TimeActivity and DeviceManager get a dynamic
 * proxy for HeartBeatApi that answers isConnected from a field and records every other call, so
 * each test reads what would have been sent from the sent list. Every test starts on a fresh
 * temporary database set as AppState.deviceManager. The tests cover the weekday bit mask, the
 * lowest free timer index, refusal of bad input, study before binding, and how a chosen scene or
 * code list becomes the saved frame.
 */
package com.pelvitor.smart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.pelvitor.smart.services.HeartBeatApi;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.IrFrame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the timer jobs rest on, with the service's API recording what would go to the gateway. */
@RunWith(RobolectricTestRunner.class)
public class TimerRulesTest {
	/**
	 * One entry per recorded call: the method name, the first argument, and the second argument or
	 * null. Tests clear it between screens because save reads entry 0.
	 */
	final List<Object[]> sent = new ArrayList<Object[]>();
	boolean connected = true;
	/**
	 * Any call other than isConnected must have at least one argument, since args[0] is read
	 * unconditionally. The proxy returns null for all of them.
	 */
	final HeartBeatApi api = (HeartBeatApi) Proxy.newProxyInstance(HeartBeatApi.class.getClassLoader(),
			new Class<?>[] { HeartBeatApi.class }, (proxy, method, args) -> {
				if (method.getName().equals("isConnected")) {
					return connected;
				}
				sent.add(new Object[] { method.getName(), args[0], args.length > 1 ? args[1] : null });
				return null;
			});

	@Before
	public void setUp() throws Exception {
		TestRig.tempDatabase();
	}

	/**
	 * Builds TimeActivity from the given extras, then replaces its heartBeatService with the proxy
	 * once setup has run.
	 */
	TimeActivity screen(Intent intent) {
		TimeActivity time = Robolectric.buildActivity(TimeActivity.class, intent.setClass(
				org.robolectric.RuntimeEnvironment.getApplication(), TimeActivity.class)).setup().get();
		time.heartBeatService = api;
		return time;
	}

	TimeActivity created() {
		// NUMBER 1 opens a new timer, whose default name the input screen later shows as "Timer
		// 1".
		return screen(new Intent().putExtra("NUMBER", (byte) 1));
	}

	static Intent edit() {
		// Extras of an existing timer: ACTION 1, a one-letter name, device 0, no repeat days and
		// midnight. Tests override single extras.
		return new Intent().putExtra("ACTION", 1).putExtra("NAME", new byte[] { 'a' }).putExtra("DEVICE", (byte) 0)
				.putExtra("REPEAT", (byte) 0).putExtra("HOUR", (byte) 0).putExtra("MINUTE", (byte) 0);
	}

	IrFrame save(TimeActivity time) {
		// Relies on the timer header being the first recorded call; its first argument is the
		// IrFrame.
		time.findViewById(R.id.image_header_tick).performClick();
		return (IrFrame) sent.get(0)[1];
	}

	@Test
	public void weekdayMaskHasOneBitPerDayFromMonday() {
		TimeActivity time = created();
		time.checkTuesday.setChecked(true);
		time.checkThursday.setChecked(true);
		time.checkSunday.setChecked(true);
		// Tuesday, Thursday and Sunday give 0x02 + 0x08 + 0x40 = 0x4a, so Monday is bit 0 and
		// Sunday bit 6.
		assertEquals(0x4a, save(time).repeat);

		// The same mask passed back as REPEAT must tick exactly those three boxes.
		TimeActivity edit = screen(edit().putExtra("REPEAT", (byte) 0x4a));
		assertTrue(edit.checkTuesday.isChecked() && edit.checkThursday.isChecked() && edit.checkSunday.isChecked());
		assertFalse(edit.checkMonday.isChecked() || edit.checkWednesday.isChecked() || edit.checkFriday.isChecked()
				|| edit.checkSaturday.isChecked());
	}

	@Test
	public void addTakesTheLowestFreeIndex() throws Exception {
		// Stored timers 1 and 3 leave 2 as the lowest free index, which addTimer returns after
		// sending the header.
		for (int id : new int[] { 1, 3 }) {
			IrFrame row = DeviceManager.header((byte) id, new byte[] { 'x' }, (byte) 0, (byte) 0, (byte) 0);
			AppState.deviceManager.insertToAlarmData(row);
		}
		DeviceManager sender = new DeviceManager(null, null, api);
		assertEquals(2, sender.addTimer(new byte[] { 'n' }, (byte) 0, (byte) 0, (byte) 0, (byte) 8, (byte) 0, null));
		assertEquals("sendIrFrame", sent.get(0)[0]);
	}

	@Test
	public void blankNameNoDeviceAndNoLinkAreRefused() {
		TimeActivity time = created();
		time.findViewById(R.id.layout_timing_name).performClick();
		Intent input = shadowOf(time).getNextStartedActivity();
		assertEquals("Timer 1", input.getStringExtra("INPUT_CONTEXT"));
		// Result code 3 with an empty INPUT_TEXT blanks the name, so the tick shows dialog 6
		// instead of saving.
		shadowOf(time).receiveResult(input, 3, new Intent().putExtra("INPUT_TEXT", ""));
		time.findViewById(R.id.image_header_tick).performClick();
		assertNotNull(shadowOf(time).getDialogById(6));

		// Device 9 matches no stored device, so dialog 7 appears and nothing is sent.
		TimeActivity unknown = screen(edit().putExtra("DEVICE", (byte) 9));
		unknown.findViewById(R.id.image_header_tick).performClick();
		assertNotNull(shadowOf(unknown).getDialogById(7));
		assertTrue(sent.isEmpty());

		// With isConnected false the screen shows a toast and still sends nothing.
		connected = false;
		TimeActivity offline = created();
		offline.findViewById(R.id.image_header_tick).performClick();
		assertEquals("Could not save the timer", ShadowToast.getTextOfLatestToast());
		assertTrue(sent.isEmpty());
	}

	/** Before the service is bound, the study buttons and dialog 2's bands show the studying dialog and send nothing. */
	@Test
	public void studyBeforeTheServiceIsBoundSendsNothing() {
		// Built without screen(), so the proxy is never assigned to this activity.
		TimeActivity time = Robolectric.buildActivity(TimeActivity.class, new Intent().putExtra("NUMBER", (byte) 1).setClass(
				org.robolectric.RuntimeEnvironment.getApplication(), TimeActivity.class)).setup().get();
		time.findViewById(R.id.timer_study_ir).performClick();
		// Both band buttons of dialog 2 are tried, each after reopening the RF study.
		for (int band : new int[] { R.id.dialog_positive, R.id.dialog_negative }) {
			time.findViewById(R.id.timer_study_rf).performClick();
			shadowOf(time).getDialogById(2).findViewById(band).performClick();
			assertTrue(time.studyDialog.isShowing());
		}
		assertTrue(sent.isEmpty());
	}

	@Test
	public void chosenScenesAndCodeListsGoOutAsDataFrames() {
		TimeActivity scene = created();
		Bundle pick = new Bundle();
		pick.putByte("IS_SCENE", (byte) 1);
		pick.putInt("SCENE_ID", 5);
		scene.chooseCodecButton.performClick();
		// Result code 24 with IS_SCENE 1 is a scene pick; scene 5 is saved as TYPE_SCENE with code
		// {0, 5}.
		shadowOf(scene).receiveResult(shadowOf(scene).getNextStartedActivity(), 24, new Intent().putExtras(pick));
		IrFrame frame = save(scene);
		assertEquals(DeviceManager.TYPE_SCENE, frame.codeType);
		assertArrayEquals(new byte[] { 0, 5 }, frame.code);

		sent.clear();
		TimeActivity codes = created();
		pick.putByte("IS_SCENE", (byte) 0);
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		list.add(new byte[] { (byte) 0xd1, 0, 7, 1 });
		list.add(new byte[] { (byte) 0xd3, 0, 7, 2 });
		pick.putParcelableArrayList("LIST_CODEC", (ArrayList) list);
		codes.chooseCodecButton.performClick();
		shadowOf(codes).receiveResult(shadowOf(codes).getNextStartedActivity(), 24, new Intent().putExtras(pick));
		// A code list leaves the header's code empty; the two codes follow as separate sends,
		// making three calls in all.
		assertEquals(0, save(codes).code.length);
		assertEquals(3, sent.size());
		byte[] second = (byte[]) sent.get(2)[1];
		// The third call carries the second code, with its third byte 7 sent as 0, after six
		// leading bytes.
		assertArrayEquals(new byte[] { 0x73, 2, 0, 1, 0, 4, (byte) 0xd3, 0, 0, 2 }, second);

		// a single code picked after the list is the one saved
		sent.clear();
		TimeActivity again = created();
		again.chooseCodecButton.performClick();
		Intent chooser = shadowOf(again).getNextStartedActivity();
		// The first result still holds the two-code list. The second result, with one code,
		// replaces it, and the saved code again has its third byte zeroed.
		shadowOf(again).receiveResult(chooser, 24, new Intent().putExtras(pick));
		ArrayList<byte[]> one = new ArrayList<byte[]>();
		one.add(list.get(1));
		pick.putParcelableArrayList("LIST_CODEC", (ArrayList) one);
		shadowOf(again).receiveResult(chooser, 24, new Intent().putExtras(pick));
		assertArrayEquals(new byte[] { (byte) 0xd3, 0, 0, 2 }, save(again).code);
	}
}
