/*
 * Drives DevicesList under Robolectric against a GatewayStub that a bound HeartBeatService talks
 * to, and checks after each device job that the stub's node table and the app's database match.
 * setUp must run in order: it builds the database, the stub, Wi-Fi and the service, and waits for
 * the link. Only then does it open DevicesList and wait until listed() sees the header plus every
 * stub node. The helpers menu, enter and confirm play the long-press menu, the CustomInput screen
 * and the dialog buttons. assertAgree compares addresses and passwords on both sides.
 */
package com.pelvitor.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvitor.smart.services.HeartBeatApi;
import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.stub.GatewayStub;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The device jobs, each from DevicesList as the main menu opens it, against the gateway stand-in:
 * its node table and the app's DB must agree afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesListTest {

	Application app;
	GatewayStub stub;
	ServiceController<HeartBeatService> service;
	ActivityController<DevicesList> controller;
	DevicesList list;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestRig.tempDatabase();
		// get() only constructs the activity and runs none of its lifecycle callbacks, so
		// SmartHome's own startup does not happen here.
		AppState.smartHome = Robolectric.buildActivity(SmartHome.class).get();
		// The stub is handed the app's device manager and 0x1234, the gateway password that
		// setsNodeAndGatewayPasswords later types as 4660 and that assertAgree compares with the
		// stored gateway row.
		stub = TestRig.gateway(AppState.deviceManager, 0x1234);
		TestRig.wifiUp();
		service = TestRig.service(stub.port());
		HeartBeatApi api = TestRig.bind(service);
		// Nothing below may start before the service reports its link to the stub; if the link
		// never comes within waitFor's wait, this assertion fails setUp.
		assertTrue(TestRig.waitFor(api::isConnected));
		// the main menu's devices item: MainMenuClickListener position 1
		controller = Robolectric.buildActivity(DevicesList.class, new Intent().setClass(app, DevicesList.class)).setup();
		list = controller.get();
		// The list fills after start, so setUp polls listed() instead of checking once; with two
		// stub nodes it waits for three items.
		assertTrue(TestRig.waitFor(this::listed));
	}

	@After
	public void tearDown() {
		service.destroy();
		stub.close();
	}

	/*** The list shows the header and each of the gateway's nodes, all reported present. ***/
	boolean listed() {
		// Item 0 is the gateway header, so the count is always one more than the stub's node
		// count.
		if (list.items.size() != 1 + stub.nodes.size()) {
			return false;
		}
		for (NodeInfo n : list.items) {
			// The header row goes through this loop too, so it must also be in state 1.
			if (n.state != 1) {
				return false;
			}
		}
		return true;
	}

	/*** The stand-in's node table and the app's DB agree: addresses, node and gateway passwords. ***/
	void assertAgree() {
		// Keying both maps by address makes their equality independent of order; a node on one
		// side only, or a differing password, fails the assertEquals.
		TreeMap<Integer, Integer> db = new TreeMap<Integer, Integer>(), gateway = new TreeMap<Integer, Integer>();
		for (NodeInfo n : AppState.deviceManager.getAllFromSlaveList()) {
			db.put((int) n.address, n.passwd);
		}
		// Holds the stub's monitor while copying its nodes, so the copy sees no half-made change
		// from code that synchronizes on the stub.
		synchronized (stub) {
			for (GatewayStub.Node n : stub.nodes.values()) {
				gateway.put(n.address, n.password);
			}
		}
		assertEquals(gateway, db);
		// The gateway's own password is not in the node maps, so it is compared separately with
		// the chosen gateway row of the device list.
		assertEquals(stub.password, AppState.deviceManager.getChooseFromDevieList().passwd);
	}

	String text(int id) {
		return app.getString(id);
	}

	boolean showing(int message) {
		Dialog d = ShadowDialog.getLatestDialog();
		// A missing or dismissed dialog gives null here, so showing() returns false and a waitFor
		// around it keeps polling.
		TextView view = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.dialog_message);
		return view != null && view.getText().toString().equals(text(message));
	}

	/*** Long press on a row, then a row of the device menu: 0 delete, 1 password, 2 permission, 3 rename. ***/
	void menu(int position, int action) {
		// Calls the long-click listener directly, with the row index as both position and id. It
		// then clicks the action-th child of the menu dialog's content. For example, menu(2, 0)
		// deletes the node at row 2, and menu(0, 1) changes the gateway's password. Idling the
		// main looper runs whatever the click posted.
		ListView view = (ListView) list.findViewById(R.id.list);
		view.getOnItemLongClickListener().onItemLongClick(view, null, position, position);
		Dialog menu = ShadowDialog.getLatestDialog();
		((ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(action).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Indexed by CustomInput's INPUT_TYPE extra: 0 asks for a name, 4 for a new node password, 5
	 * for a permission code, 6 and 7 for the old and new password; this file never enters types 1
	 * to 3.
	 */
	static final int[] PROMPTS = { R.string.input_title, 0, 0, 0, R.string.set_ykb_passwd_tip,
			R.string.get_ykb_permission_tip, R.string.input_ykb_old_password_tip, R.string.input_ykb_new_password_tip };

	/*** Answers the CustomInput that DevicesList opened, checking its prompt, and hands its result back. ***/
	CustomInput enter(int inputType, String entry) {
		// Takes the next screen DevicesList started for a result and checks that it is a
		// CustomInput with the expected type. It then builds that screen from the same intent,
		// types the entry and presses yes.
		IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(CustomInput.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(inputType, started.intent.getIntExtra("INPUT_TYPE", -1));
		CustomInput input = Robolectric.buildActivity(CustomInput.class, started.intent).setup().get();
		assertEquals(text(PROMPTS[inputType]), ((TextView) input.findViewById(R.id.input_context_text)).getText().toString());
		((EditText) input.findViewById(R.id.input_act_edit_name)).setText(entry);
		input.findViewById(R.id.exit_button_yes).performClick();
		// Only a finishing input hands its result back. When CustomInput refuses the entry, as
		// with an empty one, nothing reaches DevicesList and the caller gets the still-open
		// screen.
		if (input.isFinishing()) {
			shadowOf(list).receiveResult(started.intent, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
		}
		return input;
	}

	/**
	 * Presses the positive button of whichever dialog is latest, so callers first wait for the
	 * right message with showing().
	 */
	void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
	}

	NodeInfo stored(int address) {
		// The DB lookup takes a byte address and gives null for a node that is not stored, as the
		// last test relies on.
		return AppState.deviceManager.getOneFromSlaveList((byte) address);
	}

	@Test
	public void listsTheGatewayAndItsNodes() throws Exception {
		assertEquals(text(R.string.create_rc_gateway), list.items.get(0).label);
		assertTrue(list.items.get(0).locked);
		assertEquals(2, list.items.get(2).address);
		ListView view = (ListView) list.findViewById(R.id.list);
		// The row's name joins the address with a bracketed reading and the temperature string, so
		// address 2 with reading 25 shows as 2(25 followed by that string).
		TextView name = (TextView) view.getAdapter().getView(2, null, view).findViewById(R.id.device_name);
		assertEquals("2(25" + text(R.string.temperature) + ")", name.getText().toString());
		assertAgree();
	}

	/*** Leaving by the header's back arrow lets go of the list's receiver and service binding. ***/
	@Test
	public void leavingReleasesTheReceiverAndTheService() throws Exception {
		// Counting before leaving means the test needs only one receiver and one binding fewer
		// afterwards, whatever else the app has registered.
		int receivers = shadowOf(app).getRegisteredReceivers().size();
		int bound = shadowOf(app).getBoundServiceConnections().size();
		list.findViewById(R.id.image_header_back).performClick();
		assertTrue(list.isFinishing());
		// The back arrow only finishes the activity; the controller still has to drive pause, stop
		// and destroy before the activity unregisters and unbinds.
		controller.pause().stop().destroy();
		assertEquals(receivers - 1, shadowOf(app).getRegisteredReceivers().size());
		assertEquals(bound - 1, shadowOf(app).getBoundServiceConnections().size());
	}

	@Test
	public void pairsANodeAndRefreshes() throws Exception {
		// Pairing passes two dialogs, a question to confirm and then a success message; the new
		// node takes address 3, at row 3 after the header and nodes 1 and 2.
		list.findViewById(R.id.add_device).performClick();
		assertTrue(TestRig.waitFor(() -> showing(R.string.dialog_ask_add_device)));
		confirm();
		assertTrue(TestRig.waitFor(() -> showing(R.string.dialog_add_device_success)));
		assertEquals(3, list.items.get(3).address);
		confirm();
		assertTrue(TestRig.waitFor(this::listed));
		list.findViewById(R.id.refresh_device).performClick();
		assertTrue(TestRig.waitFor(this::listed));
		// The header plus nodes 1, 2 and the newly paired 3 give four items.
		assertEquals(4, list.items.size());
		assertAgree();
	}

	@Test
	public void renamesANode() throws Exception {
		menu(1, 3);
		enter(0, "lamp");
		assertEquals("lamp", list.items.get(1).label);
		assertEquals("lamp", stored(1).label);
	}

	@Test
	public void setsNodeAndGatewayPasswords() throws Exception {
		// Row 1 is node 1; type 4 sets its password, and a node with a password set shows as
		// locked.
		menu(1, 1);
		enter(4, "77");
		assertTrue(TestRig.waitFor(() -> showing(R.string.change_ykb_passwd_success)));
		assertEquals(77, stub.nodes.get(1).password);
		assertTrue(list.items.get(1).locked);

		// Row 0 is the gateway header. It asks first for the old password (type 6), here 4660,
		// which is 0x1234 from setUp, and then for the new one (type 7).
		menu(0, 1);
		enter(6, "4660");
		enter(7, "99");
		assertTrue(TestRig.waitFor(() -> showing(R.string.change_ykb_passwd_success)));
		assertEquals(99, stub.password);
		assertAgree();
	}

	@Test
	public void getsPermissionOnANode() throws Exception {
		// Stub and DB are given the same password first, so the code 55 typed below matches and
		// the gateway grants permission.
		stub.nodes.get(2).password = 55;
		AppState.deviceManager.updateSlavePasswd(2, 55);
		menu(2, 2);
		enter(5, "55");
		assertTrue(TestRig.waitFor(() -> showing(R.string.get_ykb_permission_success)));
		assertTrue(stub.nodes.get(2).permission);
		list.findViewById(R.id.refresh_device).performClick();
		// The refresh has to mark stored node 2 locked before the two tables are compared.
		assertTrue(TestRig.waitFor(() -> stored(2).locked));
		assertAgree();
	}

	@Test
	public void deletesANode() throws Exception {
		// Delete opens no input or dialog; it is done when the stub drops node 2, leaving the
		// header and node 1.
		menu(2, 0);
		assertTrue(TestRig.waitFor(() -> !stub.nodes.containsKey(2)));
		assertEquals(2, list.items.size());
		assertAgree();
	}

	@Test
	public void customInputRefusesAnEmptyEntry() throws Exception {
		menu(1, 3);
		CustomInput input = enter(0, "");
		assertEquals(text(R.string.custom_input_blank), ShadowToast.getTextOfLatestToast());
		assertFalse(input.isFinishing());
		input.findViewById(R.id.exit_button_no).performClick();
		assertTrue(input.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(input).getResultCode());
		// The cancel left the stored label at the value it had before the rename attempt.
		assertEquals("1", stored(1).label);
	}

	/*** A wrong old password or code is refused by the gateway: acks 27/29, nothing stored. ***/
	@Test
	public void refusedPasswordAndPermissionKeepTheStoredValues() throws Exception {
		// Node 1's password is 5 on both sides, so the old password 6 and the code 7 are both
		// wrong and neither changes any stored value.
		stub.nodes.get(1).password = 5;
		AppState.deviceManager.updateSlavePasswd(1, 5);
		menu(1, 1);
		enter(6, "6");
		enter(7, "8");
		assertTrue(TestRig.waitFor(() -> showing(R.string.change_ykb_passwd_failed)));
		menu(1, 2);
		enter(5, "7");
		assertTrue(TestRig.waitFor(() -> showing(R.string.get_ykb_permission_failed)));
		assertFalse(stub.nodes.get(1).permission);
		assertAgree();
	}

	/*** Acks 3 and 21 rebuild the list from the service's node list: names kept, unreported nodes dropped. ***/
	@Test
	public void nodeRepliesRebuildTheListAndTheStoredNodes() throws Exception {
		AppState.deviceManager.updateSlaveName(1, "lamp");
		NodeInfo fresh = new NodeInfo();
		fresh.address = 9;
		fresh.flags = 1;
		fresh.locked = true;
		fresh.level = 30;
		// The service's static list becomes its first entry (node 1) plus a new node 9, so node 2
		// is no longer reported.
		List<NodeInfo> reported = new ArrayList<NodeInfo>();
		reported.add(HeartBeatService.deviceList.get(0));
		reported.add(fresh);
		HeartBeatService.deviceList.clear();
		HeartBeatService.deviceList.addAll(reported);
		// Ack 3 sent under the list's own heartbeat action makes it rebuild from deviceList;
		// idling delivers the broadcast on the main looper.
		app.sendBroadcast(new Intent(list.heartbeatAction).putExtra("BROADCAST_ACK", (byte) 3));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.items.size());
		assertEquals("lamp", list.items.get(1).label);
		assertEquals(30, list.items.get(2).level);
		// The unreported node 2 is deleted from the DB, and the new node 9 is stored with its
		// locked flag.
		assertNull(stored(2));
		assertTrue(stored(9).locked);

		// Ack 21 reads onlineNodes instead, and node 9, listed there, gets state 2 on its row.
		HeartBeatService.onlineNodes.clear();
		HeartBeatService.onlineNodes.add(fresh);
		app.sendBroadcast(new Intent(list.heartbeatAction).putExtra("BROADCAST_ACK", (byte) 21));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.items.get(2).state);
	}
}
