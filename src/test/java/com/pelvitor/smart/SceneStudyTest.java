/*
 * Drives SceneStudy, the editor for one scene's steps, under Robolectric against a GatewayStub
 * reached through a bound HeartBeatService. setUp stores a scene with one RF step and a panel key
 * with one data frame. It then opens the home screen, binds the service and opens the editor
 * through EditSceneAction, so each test starts on the editor showing that step. The helpers read
 * steps from sceneItems, click buttons on rows the adapter builds, answer the newest dialog and
 * look up the two-byte requests the stub recorded. Static AppState fields outlive a test, so
 * tearDown resets the ones the editor and the chooser change.
 */
package com.pelvitor.smart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DBHelper;
import com.pelvitor.smart.util.RightItemData;
import com.pelvitor.smart.util.SceneDataEx;
import com.pelvitor.smart.util.SceneStep;
import com.pelvitor.smart.views.DeviceView;
import com.pelvitor.stub.GatewayStub;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A scene's steps, opened from the scene menu of the home screen, learned from the gateway
 * stand-in, picked from a panel's keys and saved. Running a scene is ScenesTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneStudyTest {

	/**
	 * Gateway the service logs in to; it keeps the requests it received, the frames sent to it and
	 * the codes it handed out for learning.
	 */
	GatewayStub stub;
	ServiceController<HeartBeatService> service;
	SceneStudy study;
	SmartHome home;
	/**
	 * Row ids from the database setUp fills: the scene, the panel in RC_MAIN and its one
	 * component, whose ids also name the KEY_ and DATA_ tables.
	 */
	int scene, panel, key;

	/**
	 * A gateway, node 2 "lamp", a panel with one learned key, and scene "Evening" with one
	 * saved RF step to node 2; the heartbeat service logged in to the stand-in; the home screen.
	 */
	@Before
	public void setUp() throws Exception {
		DBHelper db = TestRig.homeDatabase();
		stub = TestRig.gateway(db, 0);
		// Node 2 named "lamp", the name the editor shows for a step whose address is 2.
		db.insertToSlaveList(2, "lamp", 0, 0, 0, 0);
		panel = db.insertToRC_MAIN(0, 0, "TV", 1, (byte) 0, 0, 0, 1);
		db.createComponentTable("RC_" + panel);
		// The key is a component of the panel; panel id and component id together name
		// KEY_<panel>_<key> and make up the key reference a chooser pick builds.
		key = db.insertToComponent("RC_" + panel, 0, new Rect(0, 0, 90, 60), new Rect(0, 0, 90, 60), 0, 1);
		db.createKeyTable("KEY_" + panel + "_" + key);
		db.insertToKey("KEY_" + panel + "_" + key, 0, "Power");
		// Data type 1 for key code 0 points at the single frame in DATA_<panel>_<key>_0_1, whose
		// 0xd1 frame the last test sees sent when the scene runs.
		db.updateKeyDataType("KEY_" + panel + "_" + key, 0, 1);
		db.createDataTable("DATA_" + panel + "_" + key + "_0_1");
		db.insertToData("DATA_" + panel + "_" + key + "_0_1", new byte[] { (byte) 0xd1, 0, 1, 2, 3 });
		scene = db.insertToSCENE_MAIN(-100, "Evening", 1);
		db.createSceneDataTable("SCENE_DATA_" + scene);
		// The saved step: frame, delay 3, storage code 1, node 2, label "on"; the row shows the
		// delay as "3" and the node as "lamp".
		db.insertToSceneData("SCENE_DATA_" + scene, new byte[] { (byte) 0xd3, 0, 0, 9 }, 3, 1, 2, "on");
		db.close();

		TestRig.wifiUp();
		home = Robolectric.buildActivity(SmartHome.class).setup().get();
		// Android creates the bound service and hands its binder to each screen that binds it.
		service = TestRig.service(stub.port());
		TestRig.bind(service);

		// The scene menu's edit action opens the steps of the long-pressed scene.
		home.selection.currentScene = new RightItemData(scene, -100, "Evening", 1);
		// Confirming the edit action records the scene in AppState.editedSceneId, sets studyMode
		// to 1 and starts SceneStudy, whose Intent is then built into the activity.
		new EditSceneAction(home.selection).onConfirm();
		Intent open = shadowOf(home).getNextStartedActivity();
		study = Robolectric.buildActivity(SceneStudy.class, open).setup().get();
		// Runs what the editor posted to the main looper during setup before any test reads its
		// rows.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		// studyMode is set by opening the editor and isBound by the chooser; both are static, so
		// left set they would carry into the next test.
		AppState.studyMode = 0;
		AppState.isBound = false;
		stub.close();
		service.destroy();
	}

	/**
	 * True when the stub got a two-byte request with this opcode and argument, for example (0xb3,
	 * 1) after choosing 433 MHz or (0xb5, 0) after a cancel.
	 */
	static boolean received(GatewayStub stub, int op, int arg) {
		return stub.received().stream().anyMatch(r -> r.length == 2 && r[0] == (byte) op && r[1] == arg);
	}

	SceneStep step(int index) {
		return (SceneStep) study.sceneItems.get(index);
	}

	/**
	 * Builds the row at index with no view to reuse and clicks one of its buttons, then idles the
	 * main looper so any dialog the click posted is showing before answer looks for it.
	 */
	void press(int index, int button) {
		study.adapter.getView(index, null, study.listView).findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks yes or no on the newest dialog and idles the looper, so the next dialog in the
	 * editor's numbered sequence is up before the next call.
	 */
	static void answer(boolean positive) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(positive ? R.id.dialog_positive : R.id.dialog_negative).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void editActionOpensTheSavedSteps() {
		assertEquals(scene, AppState.editedSceneId);
		assertEquals(1, AppState.studyMode);
		assertEquals(1, study.adapter.getCount());
		View row = study.adapter.getView(0, null, study.listView);
		assertEquals("lamp", ((TextView) row.findViewById(R.id.textview_slave_name)).getText().toString());
		assertEquals("3", ((TextView) row.findViewById(R.id.edittext_interval)).getText().toString());
		assertEquals(2, step(0).getAddress());
		// code 1: a learned RF step, shown on the RF button
		assertTrue(step(0).isFinished() && !step(0).isIr() && !step(0).isCodec());
		// Red text on the RF button marks the learned RF step.
		assertEquals(0xffff0000, ((TextView) row.findViewById(R.id.button_rf)).getCurrentTextColor());
	}

	@Test
	public void learnsAnIrStepFromTheGateway() throws Exception {
		// btn_a appends an empty step at index 1; the wait for the service connection comes first
		// because learning goes through it.
		study.findViewById(R.id.btn_a).performClick();
		assertTrue(TestRig.waitFor(() -> study.serviceHelper != null && study.serviceHelper.isConnected()));
		press(1, R.id.button_ir);
		assertTrue(TestRig.waitFor(() -> step(1).isFinished()));
		// The stub handed out exactly one code and it landed in the new step: its frame starts
		// with 0xd1 and the step is IR, not a key reference.
		assertEquals(1, stub.learned.size());
		assertEquals((byte) 0xd1, step(1).getRawBytes()[0]);
		assertTrue(step(1).isIr() && !step(1).isCodec());
		assertFalse(study.progressDialog.isShowing());
	}

	@Test
	public void relearnsTheRfStepOn433() throws Exception {
		assertTrue(TestRig.waitFor(() -> study.serviceHelper != null && study.serviceHelper.isConnected()));
		press(0, R.id.button_rf);
		answer(true); // dialog 3: learn the finished step again
		answer(false); // dialog 4: 433 MHz
		// Relearned on 433 MHz, the step holds a 7-byte frame starting 0xd3, and the stub saw
		// request (0xb3, 1).
		assertTrue(TestRig.waitFor(() -> step(0).getRawBytes()[0] == (byte) 0xd3 && step(0).getRawBytes().length == 7));
		assertTrue(received(stub, 0xb3, 1));
		assertTrue(!step(0).isIr() && !step(0).isCodec());
	}

	@Test
	public void cancelledLearningEndsWithTheTimeoutDialog() throws Exception {
		assertTrue(TestRig.waitFor(() -> study.serviceHelper != null && study.serviceHelper.isConnected()));
		// Opening the progress dialog directly, with no step pressed, tests the cancel path alone;
		// the wait gives the stub's reply time to replace it with a newer dialog.
		SceneStudy.showStudyingDialog(study);
		study.progressDialog.cancel(); // stop learning: B5 -> ack 23
		assertTrue(TestRig.waitFor(() -> ShadowDialog.getLatestDialog() != study.progressDialog));
		assertEquals(study.getString(R.string.dialog_study_timeout), ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialog_message)).getText().toString());
		assertTrue(received(stub, 0xb5, 0));
	}

	@Test
	public void keyStepComesFromTheChooser() {
		// The chooser lists the keys of the panel set in secondaryGroup, here the panel setUp
		// stored.
		AppState.secondaryGroup.id = panel;
		press(0, R.id.button_choose_codec);
		Intent choose = shadowOf(study).getNextStartedActivity();
		assertEquals(SmartHomeChoose.class.getName(), choose.getComponent().getClassName());
		// isBound is true while the chooser is open and false again once the editor has taken its
		// result.
		assertTrue(AppState.isBound);
		SmartHomeChoose chooser = Robolectric.buildActivity(SmartHomeChoose.class, choose).setup().get();
		((DeviceView) AppState.slaves.get(0)).performClick();
		assertTrue(chooser.isFinishing());
		shadowOf(study).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		// The key reference is the panel id in two bytes, the component id in two bytes, then key
		// code 0; the byte casts match as long as the ids stay below 256.
		assertArrayEquals(new byte[] { 0, (byte) panel, 0, (byte) key, 0 }, step(0).getRawBytes());
		assertTrue(step(0).isCodec());
		assertFalse(AppState.isBound);
	}

	@Test
	public void terminalPickSetsTheTargetNode() {
		study.findViewById(R.id.btn_a).performClick();
		// The node chooser is a popup list whose item 1 is node 2, "lamp".
		press(1, R.id.button_choose_slave);
		ListView popup = study.popupList;
		assertEquals("lamp", popup.getAdapter().getItem(1));
		popup.performItemClick(null, 1, 1);
		assertEquals(2, step(1).getAddress());
		assertEquals("lamp", step(1).getLabel());
		// Choosing a node closes the popup and clears the field that held it.
		assertEquals(null, study.popupWindow);
	}

	@Test
	public void learnedAndPickedStepsAreSavedAndTheSceneRunsThem() throws Exception {
		assertTrue(TestRig.waitFor(() -> study.serviceHelper != null && study.serviceHelper.isConnected()));
		press(0, R.id.button_rf);
		answer(true); // dialog 3: learn the finished RF step again
		answer(false); // dialog 4: 433 MHz
		assertTrue(TestRig.waitFor(() -> step(0).getRawBytes().length == 7));
		// Step 1 is added and learned as IR.
		study.findViewById(R.id.btn_a).performClick();
		press(1, R.id.button_ir);
		assertTrue(TestRig.waitFor(() -> step(1).isFinished()));
		// Step 2 is added and then deleted through dialog 2, which leaves two rows.
		study.findViewById(R.id.btn_a).performClick();
		press(2, R.id.button_del);
		answer(true); // dialog 2: delete the step
		assertEquals(2, study.adapter.getCount());
		// A new step 2 takes the panel's key from the chooser; the next btn_a click leaves an
		// unfinished step 3 behind before the tick saves.
		study.findViewById(R.id.btn_a).performClick();
		AppState.secondaryGroup.id = panel;
		press(2, R.id.button_choose_codec);
		Intent choose = shadowOf(study).getNextStartedActivity();
		SmartHomeChoose chooser = Robolectric.buildActivity(SmartHomeChoose.class, choose).setup().get();
		((DeviceView) AppState.slaves.get(0)).performClick();
		shadowOf(study).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		study.findViewById(R.id.btn_a).performClick();
		study.findViewById(R.id.image_header_tick).performClick();
		assertTrue(study.isFinishing());
		List<SceneDataEx> saved = AppState.deviceManager.getAllSceneElement("SCENE_DATA_" + scene);
		// codes: 1 learned RF, 0 learned IR, 2 a key of a remote; the unfinished step is dropped
		assertEquals(3, saved.size());
		assertEquals(1, saved.get(0).type);
		assertEquals(0, saved.get(1).type);
		assertEquals(2, saved.get(2).type);
		assertEquals(1, AppState.deviceManager.getSceneStudy(scene));

		// run from the home screen's scene list: the stand-in receives the three steps in order
		assertTrue(TestRig.waitFor(() -> home.selection.ready));
		ScenesTest.list(home).performItemClick(null, 1, scene);
		// The third frame is the key's stored frame {0xd1,0,1,2,3} as sent: controller 0x70, node
		// 0 over its third byte, the gateway's target 0 as two bytes, then its tail 2,3.
		assertTrue(TestRig.waitFor(() -> stub.sent.size() == 3));
		assertEquals((byte) 0xd3, stub.sent.get(0)[0]);
		assertEquals((byte) 0xd1, stub.sent.get(1)[0]);
		assertArrayEquals(new byte[] { (byte) 0xd1, 0x70, 0, 0, 0, 2, 3 }, stub.sent.get(2));

		// The same Intent reopens the editor, which reads the saved steps back with their kinds.
		ActivityController<SceneStudy> reopened = Robolectric.buildActivity(SceneStudy.class, study.getIntent()).setup();
		SceneStudy again = reopened.get();
		assertEquals(3, again.adapter.getCount());
		SceneStep ir = (SceneStep) again.sceneItems.get(1), key = (SceneStep) again.sceneItems.get(2);
		assertTrue(ir.isIr() && !ir.isCodec() && key.isCodec());
		// Back does not leave at once: dialog 1 asks first, and leaving finishes with result code
		// 19.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(again.isFinishing());
		answer(true); // dialog 1: leave
		assertTrue(again.isFinishing());
		assertEquals(19, shadowOf(again).getResultCode());
		reopened.destroy(); // the learning mode ends with the screen
		assertEquals(0, AppState.studyMode);
	}
}
