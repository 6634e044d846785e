/*
 * Covers the scene list on SmartHome: listing, creating and renaming through CreateScene and
 * CustomInput, the carrier in CarriersList, deleting, and running a scene's stored steps. Each
 * test writes its scenes with addScene before home() builds the screen, opens the scene list and
 * waits for selection.ready. action long-presses a row and clicks a row of the menu dialog, while
 * next and returnResult build an activity started for a result and hand its result back. Running
 * is checked twice: against a GatewayStub over a bound HeartBeatService, and against recorder, a
 * proxy HeartBeatApi set as home.service that stores each frame it is given.
 */
package com.pelvitor.smart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvitor.smart.services.HeartBeatApi;
import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DBHelper;
import com.pelvitor.smart.util.RightItemData;
import com.pelvitor.stub.GatewayStub;

import com.pelvitor.smart.util.ImageDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The scene jobs from the home screen's scene list: list, create with a picture, rename, choose a
 * carrier, run against the gateway stand-in, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

	/*** A scene with its SCENE_DATA table and the given steps (code, addr, delay, frame). ***/
	static int addScene(DBHelper db, String name, int icon, Object[]... steps) {
		// Negative icons are built-in ones (-98 shows AppState.sceneIcons[2] below); positive
		// icons are ImageDatabase ids.
		int id = db.insertToSCENE_MAIN(icon, name, 1);
		db.createSceneDataTable("SCENE_DATA_" + id);
		// Each step is {storage code, node, delay, frame}, reordered into insertToSceneData's
		// frame, delay, code, node, with an empty label.
		for (Object[] step : steps) {
			db.insertToSceneData("SCENE_DATA_" + id, (byte[]) step[3], (Integer) step[2], (Integer) step[0],
					(Integer) step[1], "");
		}
		return id;
	}

	/*** SmartHome with its scene list shown, once its scene tables are checked (message 20). ***/
	static SmartHome home() throws InterruptedException {
		// Clicking the scene header shows the scene list; ready is set once the scene tables are
		// checked, and a click on a row before that raises dialog 17 instead of running.
		SmartHome home = Robolectric.buildActivity(SmartHome.class).setup().get();
		home.findViewById(R.id.image_header_scene).performClick();
		assertTrue(TestRig.waitFor(() -> home.selection.ready));
		return home;
	}

	static ListView list(SmartHome home) {
		// The ListView is the first child of the scene fragment's view.
		return (ListView) ((android.view.ViewGroup) home.selection.getView()).getChildAt(0);
	}

	/*** Long-presses a scene row and picks a row of its menu (0 steps, 1 property, 2 carrier, 3 delete). ***/
	static void action(SmartHome home, int position, int row) {
		ListView list = list(home);
		// The long-click listener is called directly, with no row view and id 0, which is enough
		// to open the menu dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		menuRow(row);
	}

	static void menuRow(int row) {
		// The menu dialog's rows share one LinearLayout, reached as the parent of its R.id.text
		// view, and the index picks a child of it.
		LinearLayout rows = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.text).getParent();
		rows.getChildAt(row).performClick();
	}

	/*** The activity started for a result, built with its Intent. ***/
	static <T extends Activity> T next(Activity from, Class<T> type, Intent[] started) {
		// Takes the Intent off the started-for-result queue, so each call uses up one start.
		started[0] = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	static void returnResult(Activity from, Intent started, Activity to) {
		ShadowActivity result = shadowOf(to);
		// The started screen must have finished before its result is handed back.
		assertTrue(to.isFinishing());
		shadowOf(from).receiveResult(started, result.getResultCode(), result.getResultIntent());
	}

	static int iconOf(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
	}

	static Bitmap bitmapOf(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void listShowsTheAddRowThenEachSceneWithItsIcon() throws Exception {
		DBHelper db = TestRig.homeDatabase();
		int evening = addScene(db, "Evening", -98);
		ImageDatabase images = new ImageDatabase();
		File file = RuntimeEnvironment.getApplication().getDatabasePath("SmartHomeIMAGE.db");
		images.open(file, file.exists());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The picture's ImageDatabase id becomes the scene's icon, so this row shows the 8x8
		// bitmap.
		addScene(db, "Photo", images.insertImage(png));
		images.close();
		db.close();

		SmartHome home = home();
		SceneAdapter adapter = home.selection.adapter;
		// The add row plus two scenes.
		assertEquals(3, adapter.getCount());
		assertEquals(R.drawable.add, iconOf(adapter.getView(0, null, list(home))));
		View row = adapter.getView(1, null, list(home));
		// A scene row's view id is the scene id.
		assertEquals(evening, row.getId());
		assertEquals("Evening", ((TextView) row.findViewById(R.id.text)).getText().toString());
		assertEquals(AppState.sceneIcons[2], iconOf(row));
		// Passing the first row back as the view to reuse checks that the row is refilled with the
		// picture.
		row = adapter.getView(2, row, list(home));
		assertEquals(8, bitmapOf((ImageView) row.findViewById(R.id.image)).getWidth());
	}

	@Test
	public void createSceneWithAPictureFromTheCamera() throws Exception {
		SmartHome home = home();
		Intent[] started = new Intent[1];
		// Row 0 is the add row; clicking it opens CreateScene with the first free name.
		list(home).performItemClick(null, 0, 0);
		CreateScene create = next(home, CreateScene.class, started);
		// With no scene stored the suggested name is "Scene 1"; with one stored, the next test
		// gets "Scene 2".
		assertEquals("Scene 1", ((TextView) create.findViewById(R.id.textview_name)).getText().toString());

		// icon menu: take a picture, then the crop returns the 64x64 bitmap
		create.findViewById(R.id.image_icon).performClick();
		menuRow(0);
		ShadowActivity.IntentForResult camera = shadowOf(create).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
		// left with Back, the camera wrote no photo: no crop
		shadowOf(create).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(create).getNextStartedActivityForResult());
		// RESULT_OK from the camera starts the crop with request 14; the crop's "data" extra is
		// the bitmap the scene stores.
		shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(14, crop.requestCode);
		Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff336699);
		shadowOf(create).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		create.findViewById(R.id.image_header_tick).performClick();
		returnResult(home, started[0], create);

		RightItemData scene = AppState.deviceManager.getAllFromSCENE_MAIN().get(0);
		assertEquals("Scene 1", scene.name);
		// The crop's colour comes back from ImageDatabase under the scene's new icon id.
		assertEquals(0xff336699, AppState.imageDatabase.getImage(scene.icon).getPixel(10, 10), 0x030303);
		assertTrue(AppState.deviceManager.isTableExist("SCENE_DATA_" + scene.id));
		assertEquals(2, home.selection.adapter.getCount());
		// The new scene is added to the list behind the add row.
		assertEquals(scene.id, home.selection.scenes.get(1).id);
	}

	@Test
	public void createTakesGalleryOrBuiltInIconsAndRefusesATakenName() throws Exception {
		DBHelper db = TestRig.homeDatabase();
		addScene(db, "Evening", -100);
		db.close();
		SmartHome home = home();
		Intent[] started = new Intent[1];
		list(home).performItemClick(null, 0, 0);
		CreateScene create = next(home, CreateScene.class, started);
		TextView name = (TextView) create.findViewById(R.id.textview_name);
		assertEquals("Scene 2", name.getText().toString());

		// a gallery picture goes to the crop, as the camera's does
		create.findViewById(R.id.image_icon).performClick();
		// Menu row 1 picks from the gallery with request 13, and the picked Uri goes on to the
		// crop as its data.
		menuRow(1);
		ShadowActivity.IntentForResult gallery = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(13, gallery.requestCode);
		Uri picture = Uri.parse("content://media/external/images/media/5");
		shadowOf(create).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals(picture, shadowOf(create).getNextStartedActivityForResult().intent.getData());
		// or a built-in icon from the strip
		create.findViewById(R.id.image_icon).performClick();
		menuRow(2);
		// Row 2 shows the built-in icon strip; its item 3 gives icon -97, that is -100 + 3, as the
		// last assertion checks.
		assertEquals(View.VISIBLE, create.findViewById(R.id.scrollview_create).getVisibility());
		((GridView) create.findViewById(R.id.gridview_create)).performItemClick(null, 3, 3);

		// A name comes back from the input screen as result code 3 with INPUT_TEXT. "Evening" is
		// taken, so the tick keeps the screen open and shows dialog 2; "Night" is accepted and the
		// screen finishes.
		for (String each : new String[] { "Evening", "Night" }) {
			name.performClick();
			Intent input = shadowOf(create).getNextStartedActivityForResult().intent;
			shadowOf(create).receiveResult(input, 3, new Intent().putExtra("INPUT_TEXT", each));
			create.findViewById(R.id.image_header_tick).performClick();
			assertEquals(each.equals("Evening"), !create.isFinishing());
		}
		assertEquals(Integer.valueOf(2), shadowOf(create).getLastShownDialogId());
		returnResult(home, started[0], create);
		// Index 2 follows the add row and Evening.
		assertEquals("Night", home.selection.scenes.get(2).name);
		assertEquals(-97, home.selection.scenes.get(2).icon);
	}

	@Test
	public void renameSceneThroughCustomInput() throws Exception {
		DBHelper db = TestRig.homeDatabase();
		int id = addScene(db, "Evening", -97);
		db.close();
		SmartHome home = home();
		Intent[] started = new Intent[1];
		// Long-press scene 1 and pick menu row 1 to open CreateScene on its stored name and icon.
		action(home, 1, 1);
		CreateScene edit = next(home, CreateScene.class, started);
		TextView name = (TextView) edit.findViewById(R.id.textview_name);
		assertEquals("Evening", name.getText().toString());

		Intent[] input = new Intent[1];
		name.performClick();
		CustomInput custom = next(edit, CustomInput.class, input);
		((EditText) custom.findViewById(R.id.input_act_edit_name)).setText("Night");
		// The yes button finishes CustomInput with the typed name as its result.
		custom.findViewById(R.id.exit_button_yes).performClick();
		returnResult(edit, input[0], custom);
		edit.findViewById(R.id.image_header_tick).performClick();
		returnResult(home, started[0], edit);

		RightItemData scene = AppState.deviceManager.getAllFromSCENE_MAIN().get(0);
		// Renaming keeps the scene's id and icon.
		assertEquals(id, scene.id);
		assertEquals("Night", scene.name);
		assertEquals(-97, scene.icon);
		assertEquals("Night", home.selection.scenes.get(1).name);
	}

	@Test
	public void menusFirstRowOpensTheScenesSteps() throws Exception {
		DBHelper db = TestRig.homeDatabase();
		addScene(db, "Evening", -100);
		int id = addScene(db, "Night", -100);
		db.close();
		SmartHome home = home();
		// Row 2 is the second scene, Night, so its id is the one recorded for editing.
		action(home, 2, 0);
		Intent steps = shadowOf(home).getNextStartedActivity();
		assertEquals(SceneStudy.class.getName(), steps.getComponent().getClassName());
		assertEquals(1, steps.getIntExtra("ACTION", 0));
		assertEquals(id, AppState.editedSceneId);
		// Opening the steps sets the static studyMode, which is reset here so later tests start
		// without it.
		AppState.studyMode = 0;
	}

	@Test
	public void carrierChosenInCarriersListIsTheScenes() throws Exception {
		DBHelper db = TestRig.homeDatabase();
		int id = addScene(db, "Evening", -100);
		db.close();
		SmartHome home = home();
		Intent[] started = new Intent[1];
		action(home, 1, 2);
		CarriersList carriers = next(home, CarriersList.class, started);
		ListView list = (ListView) carriers.findViewById(R.id.carriers_list);
		// With no carrier stored yet, the list checks position 7.
		assertEquals(7, list.getCheckedItemPosition());
		list.performItemClick(null, 3, 3);
		returnResult(home, started[0], carriers);
		// The clicked position 3 is stored as the scene's carrier.
		assertEquals(3, AppState.deviceManager.getSceneCarrier(id));
	}

	@Test
	public void deleteDropsTheScenesRowAndTable() throws Exception {
		DBHelper db = TestRig.homeDatabase();
		int id = addScene(db, "Evening", -100);
		addScene(db, "Night", -100);
		db.close();
		SmartHome home = home();
		action(home, 1, 3);
		// Menu row 3 raises confirmation dialog 36.
		assertEquals(Integer.valueOf(36), shadowOf(home).getLastShownDialogId());
		shadowOf(home).getDialogById(36).findViewById(R.id.dialog_positive).performClick();
		// the store deletes run in the background, the row leaves the list on the UI thread
		for (int i = 0; i < 800 && AppState.deviceManager.getAllFromSCENE_MAIN().size() != 1; i++) {
			Thread.sleep(25);
		}
		// The store has changed, but the list still holds the add row and both scenes until the
		// main looper runs the posted update.
		Thread.sleep(100);
		assertEquals(3, home.selection.scenes.size());
		// waitFor lets the update run: Evening leaves the list and the loading dialog is
		// dismissed.
		assertTrue(TestRig.waitFor(() -> home.selection.scenes.size() == 2 && !home.loadingDialog.isShowing()));
		assertEquals("Night", home.selection.scenes.get(1).name);
		assertFalse(AppState.deviceManager.isTableExist("SCENE_DATA_" + id));
		assertEquals(1, AppState.deviceManager.getAllFromSCENE_MAIN().size());
	}

	/**
	 * Narrows each int to its low eight bits, so values above 0x7f can be written plainly.
	 */
	static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	@Test
	public void runSendsEachStepToTheGatewayInOrder() throws Exception {
		DBHelper db = TestRig.homeDatabase();
		// 0x1234 is the gateway's 16-bit target, carried by frames for node 0.
		GatewayStub gateway = TestRig.gateway(db, 0x1234);
		TestRig.wifiUp();
		// 0x0202 is node 2's 16-bit target, carried by frames for node 2.
		db.insertToSlaveList(2, "node 2", 0, 0x0202, 0, 0);
		// a learned IR code for the gateway, then, a second later, a learned RF code for node 2
		addScene(db, "Evening", -100, new Object[] { 0, 0, 0, bytes(0xd1, 0, 0, 1, 0xb1, 0x5a) },
				new Object[] { 1, 2, 1, bytes(0xd3, 0x50, 0, 2, 0xb3, 0xa5) });
		db.close();
		SmartHome home = home();
		ServiceController<HeartBeatService> service = TestRig.service(gateway.port());
		TestRig.bind(service);
		try {
			assertTrue(TestRig.waitFor(() -> home.service.isConnected()));
			// a touch held past the long-press time shows the menu; lifted, it does not run the scene
			View row = list(home).getChildAt(1);
			// The middle of scene row 1.
			float y = row.getTop() + row.getHeight() / 2f;
			list(home).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
			// Advancing the main looper past twice the long-press timeout fires the long press
			// while the finger is still down.
			shadowOf(Looper.getMainLooper()).idleFor(2 * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
			list(home).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertTrue(home.selection.ready);
			// ready is still true and nothing has reached the gateway, so the long press did not
			// run the scene.
			assertTrue(gateway.sent.isEmpty());
			ShadowDialog.getLatestDialog().dismiss();
			list(home).performItemClick(null, 1, 1);
			// ready is cleared as soon as a run starts and set again after the last frame.
			assertFalse(home.selection.ready);
			assertTrue(TestRig.waitFor(() -> gateway.sent.size() == 2 && home.selection.ready));
			// op, controller (the scene's carrier 7 for IR), the step's node, its 16-bit target, the code
			assertArrayEquals(bytes(0xd1, 0x70, 0, 0x12, 0x34, 1, 0xb1, 0x5a), gateway.sent.get(0));
			assertArrayEquals(bytes(0xd3, 0x50, 2, 0x02, 0x02, 2, 0xb3, 0xa5), gateway.sent.get(1));
		} finally {
			service.destroy();
			gateway.close();
		}
	}

	/*** The bound service as the loader sees it: records each frame with its target. ***/
	static HeartBeatApi recorder(final boolean connected, final List<byte[]> frames) {
		return (HeartBeatApi) Proxy.newProxyInstance(HeartBeatApi.class.getClassLoader(),
				new Class<?>[] { HeartBeatApi.class }, (proxy, method, args) -> {
					if (method.getName().equals("sendRawFrame")) {
						byte[] frame = ((byte[]) args[0]).clone();
						// The node arrives boxed as an Integer, and the cast keeps its low byte.
						frame[2] = (byte) (int) (Integer) args[1];
						frames.add(frame);
					}
					return method.getName().equals("isConnected") ? connected : null;
				});
	}

	@Test
	public void loaderSendsStoredCodesAndResolvesKeyReferences() throws Exception {
		DBHelper db = TestRig.homeDatabase();
		// Gateway target 0x1234, used by frames for node 0.
		db.insertToDeviceList("GATEWAY", "0", 1, 0x1234);
		// Node 3's target 0x0a0b.
		db.insertToSlaveList(3, "node 3", 0, 0x0a0b, 0, 0);
		// group 0x0102, device 0x0304: key 5 holds two frames sent in turn, key 6 (mode 1) one
		db.createKeyTable("KEY_258_772");
		db.insertToKey("KEY_258_772", 5, "On");
		// Key 5 holds two frames with its position at 1; the loader sends both, and the last
		// assertion finds the position at 1 afterwards.
		db.updateKeyCount("KEY_258_772", 5, 2);
		db.updateKeyPos("KEY_258_772", 5, 1);
		db.insertToKey("KEY_258_772", 6, "Off");
		db.updateKeyDataType("KEY_258_772", 6, 1);
		// Frame tables are named DATA_<group>_<device>_<key>_<n>, with n counting frames from 1.
		String[] tables = { "DATA_258_772_5_1", "DATA_258_772_5_2", "DATA_258_772_6_1" };
		int[][] codes = { { 0xd1, 0, 0, 0x11 }, { 0xd1, 0, 0, 0x22 }, { 0xd3, 0xa0, 0, 0x33 } };
		for (int i = 0; i < 3; i++) {
			db.createDataTable(tables[i]);
			db.insertToData(tables[i], bytes(codes[i]));
		}
		// storage codes: 2 a key reference, 1 a learned RF frame, 0 a learned IR frame
		int id = addScene(db, "Evening", -100, new Object[] { 2, 3, 0, bytes(1, 2, 3, 4, 5) },
				new Object[] { 2, 0, 0, bytes(1, 2, 3, 4, 6) }, new Object[] { 1, 0, 0, bytes(0xd3, 0x90, 0, 0x55) },
				new Object[] { 0, 0, 0, bytes(0xd1, 0xf0, 0, 0x44) });
		db.updateSceneCarrier(id, 3);
		db.close();
		SmartHome home = home();
		List<byte[]> frames = new ArrayList<byte[]>();
		home.service = recorder(true, frames);
		// isLoadingData is static, so the finally clears it even when the wait fails.
		AppState.isLoadingData = true;
		try {
			list(home).performItemClick(null, 1, 1);
			assertTrue(TestRig.waitFor(() -> home.selection.ready));
		} finally {
			AppState.isLoadingData = false;
		}
		// IR frames take the scene's carrier as controller, others keep theirs; bit 0 = loading
		int[][] sent = { { 0xd1, 0x31, 3, 0x0a, 0x0b, 0x11 }, { 0xd1, 0x31, 3, 0x0a, 0x0b, 0x22 },
				{ 0xd3, 0xa1, 0, 0x12, 0x34, 0x33 }, { 0xd3, 0x91, 0, 0x12, 0x34, 0x55 },
				{ 0xd1, 0x31, 0, 0x12, 0x34, 0x44 } };
		// Traced: IR frame {0xd1,0,0,0x11} for node 3 goes out with controller 0x31 (carrier 3 in
		// the high nibble, plus bit 0), node 3, target 0x0a,0x0b, then 0x11. The learned IR
		// controller 0xf0 is replaced the same way by 0x31, while the RF controllers 0xa0 and 0x90
		// only gain bit 0.
		assertEquals(sent.length, frames.size());
		for (int i = 0; i < sent.length; i++) {
			assertArrayEquals(bytes(sent[i]), frames.get(i));
		}
		assertEquals(1, AppState.deviceManager.getOneRecordFromKey("KEY_258_772", 5).pos);
	}

	@Test
	public void busyShowsDialog17AndLongScenesOfflineDialog23() throws Exception {
		DBHelper db = TestRig.homeDatabase();
		db.insertToDeviceList("GATEWAY", "0", 1, 0x1234);
		// 31 one-frame RF steps make the long scene; Short reuses the first of them alone.
		Object[][] steps = new Object[31][];
		for (int i = 0; i < steps.length; i++) {
			steps[i] = new Object[] { 1, 0, 0, bytes(0xd3, 0, 0, i) };
		}
		addScene(db, "Long", -100, steps);
		addScene(db, "Short", -100, steps[0]);
		db.close();
		SmartHome home = home();
		List<byte[]> frames = new ArrayList<byte[]>();
		home.service = recorder(false, frames);
		ListView list = list(home);

		home.selection.ready = false;
		list.performItemClick(null, 2, 2);
		assertEquals(Integer.valueOf(17), shadowOf(home).getLastShownDialogId());
		home.selection.ready = true;
		// With the service reporting disconnected, the 31-step scene raises dialog 23 and leaves
		// ready true, while the one-step scene is still sent.
		list.performItemClick(null, 1, 1);
		assertEquals(Integer.valueOf(23), shadowOf(home).getLastShownDialogId());
		assertTrue(home.selection.ready);
		list.performItemClick(null, 2, 2);
		// Neither the busy click nor the long scene sent anything, so the short run accounts for
		// the single frame.
		assertTrue(TestRig.waitFor(() -> frames.size() == 1 && home.selection.ready));
	}
}
