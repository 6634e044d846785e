package com.pelvitor.smart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DBHelper;
import com.pelvitor.smart.util.RightItemData;
import com.pelvitor.stub.GatewayStub;

import com.pelvitor.smart.util.ImageDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The scene jobs from the home screen's scene list: list, create with a picture, rename, choose a
 * carrier, run against the gateway stand-in, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

	static DBHelper openDatabase() {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("SmartHome.db");
		file.getParentFile().mkdirs();
		DBHelper db = new DBHelper();
		db.createDataBase(file, file.exists());
		return db;
	}

	/*** A scene with its SCENE_DATA table and the given steps (code, addr, delay, frame). ***/
	static int addScene(DBHelper db, String name, int icon, Object[]... steps) {
		int id = db.insertToSCENE_MAIN(icon, name, 1);
		db.createSceneDataTable("SCENE_DATA_" + id);
		for (Object[] step : steps) {
			db.insertToSceneData("SCENE_DATA_" + id, (byte[]) step[3], (Integer) step[2], (Integer) step[0],
					(Integer) step[1], "");
		}
		return id;
	}

	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}

	/*** SmartHome with its scene list shown, once its scene tables are checked (message 20). ***/
	static SmartHome home() throws InterruptedException {
		SmartHome home = Robolectric.buildActivity(SmartHome.class).setup().get();
		home.findViewById(R.id.image_header_scene).performClick();
		assertTrue(waitFor(() -> home.selection.ready));
		return home;
	}

	static ListView list(SmartHome home) {
		return (ListView) ((android.view.ViewGroup) home.selection.getView()).getChildAt(0);
	}

	/*** Long-presses a scene row and picks a row of its menu (0 property, 1 carrier, 2 delete). ***/
	static void action(SmartHome home, int position, int row) {
		ListView list = list(home);
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		LinearLayout rows = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.text).getParent();
		rows.getChildAt(row).performClick();
	}

	/*** The activity started for a result, built with its Intent. ***/
	static <T extends Activity> T next(Activity from, Class<T> type, Intent[] started) {
		started[0] = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	static void returnResult(Activity from, Intent started, Activity to) {
		ShadowActivity result = shadowOf(to);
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
		DBHelper db = openDatabase();
		int evening = addScene(db, "Evening", -98);
		ImageDatabase images = new ImageDatabase();
		File file = RuntimeEnvironment.getApplication().getDatabasePath("SmartHomeIMAGE.db");
		images.open(file, file.exists());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		addScene(db, "Photo", images.insertImage(png));
		images.close();
		db.close();

		SmartHome home = home();
		SceneAdapter adapter = home.selection.adapter;
		assertEquals(3, adapter.getCount());
		assertEquals(R.drawable.add, iconOf(adapter.getView(0, null, list(home))));
		View row = adapter.getView(1, null, list(home));
		assertEquals(evening, row.getId());
		assertEquals("Evening", ((TextView) row.findViewById(R.id.text)).getText().toString());
		assertEquals(AppState.sceneIcons[2], iconOf(row));
		row = adapter.getView(2, row, list(home));
		assertEquals(8, bitmapOf((ImageView) row.findViewById(R.id.image)).getWidth());
	}

	@Test
	public void createSceneWithAPictureFromTheCamera() throws Exception {
		SmartHome home = home();
		Intent[] started = new Intent[1];
		list(home).performItemClick(null, 0, 0);
		CreateScene create = next(home, CreateScene.class, started);
		assertEquals("Scene 1", ((TextView) create.findViewById(R.id.textview_name)).getText().toString());

		// icon menu: take a picture, then the crop returns the 64x64 bitmap
		create.findViewById(R.id.image_icon).performClick();
		LinearLayout rows = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.text).getParent();
		rows.getChildAt(0).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(create).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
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
		assertEquals(0xff336699, AppState.imageDatabase.getImage(scene.icon).getPixel(10, 10), 0x030303);
		assertTrue(AppState.deviceManager.isTableExist("SCENE_DATA_" + scene.id));
		assertEquals(2, home.selection.adapter.getCount());
		assertEquals(scene.id, home.selection.scenes.get(1).id);
	}

	@Test
	public void renameSceneThroughCustomInput() throws Exception {
		DBHelper db = openDatabase();
		int id = addScene(db, "Evening", -97);
		db.close();
		SmartHome home = home();
		Intent[] started = new Intent[1];
		action(home, 1, 0);
		CreateScene edit = next(home, CreateScene.class, started);
		TextView name = (TextView) edit.findViewById(R.id.textview_name);
		assertEquals("Evening", name.getText().toString());

		Intent[] input = new Intent[1];
		name.performClick();
		CustomInput custom = next(edit, CustomInput.class, input);
		((EditText) custom.findViewById(R.id.input_act_edit_name)).setText("Night");
		custom.findViewById(R.id.exit_button_yes).performClick();
		returnResult(edit, input[0], custom);
		edit.findViewById(R.id.image_header_tick).performClick();
		returnResult(home, started[0], edit);

		RightItemData scene = AppState.deviceManager.getAllFromSCENE_MAIN().get(0);
		assertEquals(id, scene.id);
		assertEquals("Night", scene.name);
		assertEquals(-97, scene.icon);
		assertEquals("Night", home.selection.scenes.get(1).name);
	}

	@Test
	public void carrierChosenInCarriersListIsTheScenes() throws Exception {
		DBHelper db = openDatabase();
		int id = addScene(db, "Evening", -100);
		db.close();
		SmartHome home = home();
		Intent[] started = new Intent[1];
		action(home, 1, 1);
		CarriersList carriers = next(home, CarriersList.class, started);
		ListView list = (ListView) carriers.findViewById(R.id.carriers_list);
		assertEquals(7, list.getCheckedItemPosition());
		list.performItemClick(null, 3, 3);
		returnResult(home, started[0], carriers);
		assertEquals(3, AppState.deviceManager.getSceneCarrier(id));
	}

	@Test
	public void deleteDropsTheScenesRowAndTable() throws Exception {
		DBHelper db = openDatabase();
		int id = addScene(db, "Evening", -100);
		addScene(db, "Night", -100);
		db.close();
		SmartHome home = home();
		action(home, 1, 2);
		assertEquals(Integer.valueOf(36), shadowOf(home).getLastShownDialogId());
		shadowOf(home).getDialogById(36).findViewById(R.id.dialog_positive).performClick();
		assertTrue(waitFor(() -> home.selection.scenes.size() == 2 && !home.loadingDialog.isShowing()));
		assertEquals("Night", home.selection.scenes.get(1).name);
		assertFalse(AppState.deviceManager.isTableExist("SCENE_DATA_" + id));
		assertEquals(1, AppState.deviceManager.getAllFromSCENE_MAIN().size());
	}
}
