/*
 * Checks the home screen's building blocks under Robolectric. It covers SmartHome laying a panel's
 * keys out on pages from the database and the header buttons showing and hiding the scene view. It
 * also covers the update of scene tables that lack a description column and the rows of
 * DialogHelper.showMenu. Each database test seeds TestRig.homeDatabase and closes the helper
 * before SmartHome is built.
 */
package com.pelvitor.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.custom.DialogHelper;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DBHelper;
import com.pelvitor.smart.views.DeviceView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Rules the home screen rests on: panels and their pages, the header switch to the scene list,
 * the scene-table update that lets scenes run, and the menu rows of DialogHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void selectedPanelShowsItsKeysOnTheirPages() {
		DBHelper db = TestRig.homeDatabase();
		// This panel comes first by sequence, so it is the one shown at start, and its stored page
		// count of 0 falls back to Configure.defaultPages.
		db.insertToRC_MAIN(0, 0, "Empty", 0, (byte) 0, 0, 0, 1);
		int id = db.insertToRC_MAIN(1, 0, "AC", 2, (byte) 0, 0, 0, 2);
		db.createComponentTable("RC_" + id);
		// The rect spans 10,20 to 110,70, which gives the key the 100 by 50 layout size asserted
		// below.
		int component = db.insertToComponent("RC_" + id, 0, new Rect(), new Rect(10, 20, 110, 70), 1, 1);
		db.createKeyTable("KEY_" + id + "_" + component);
		db.insertToKey("KEY_" + id + "_" + component, 0, "Cool");
		db.close();

		SmartHome home = Robolectric.buildActivity(SmartHome.class).setup().get();
		SmartMain main = home.groupHolder;
		// The first panel by sequence has no stored page count and no components.
		assertEquals("Empty", main.titleView.getText().toString());
		assertEquals(Configure.defaultPages, main.pageLayouts.size());
		assertTrue(AppState.slaves.isEmpty());

		// Selecting the second panel rebuilds the pages from its count of 2 and places its one key
		// on page 1.
		home.selectGroup(main.groups.get(1));
		assertEquals(id, AppState.primaryGroup.id);
		assertEquals("AC", main.titleView.getText().toString());
		assertEquals(2, main.pageLayouts.size());
		DeviceView key = (DeviceView) main.pageLayouts.get(1).getChildAt(0);
		assertEquals(component, key.deviceId);
		assertEquals("Cool", key.name);
		assertEquals(100, key.getLayoutParams().width);
		assertEquals(50, key.getLayoutParams().height);
	}

	@Test
	public void headerButtonsSwitchBetweenPanelAndScenes() {
		DBHelper db = TestRig.homeDatabase();
		// The scene's data table is named after the id insertToSCENE_MAIN returns; the selection
		// adapter then counts two rows, with this scene at index 1.
		db.createSceneDataTable("SCENE_DATA_" + db.insertToSCENE_MAIN(-100, "Evening", 1));
		db.close();
		SmartHome home = Robolectric.buildActivity(SmartHome.class).setup().get();
		View scenes = home.findViewById(R.id.home_scenes);
		assertFalse(scenes.isShown());

		home.findViewById(R.id.image_header_scene).performClick();
		assertTrue(scenes.isShown());
		assertEquals(2, home.selection.adapter.getCount());
		assertEquals("Evening", home.selection.scenes.get(1).name);

		home.findViewById(R.id.image_header_remote).performClick();
		assertFalse(scenes.isShown());
	}

	@Test
	public void scenesMayRunOnceOldSceneTablesHaveTheirDescription() throws Exception {
		DBHelper db = TestRig.homeDatabase();
		int scene = db.insertToSCENE_MAIN(-100, "Old", 1);
		db.close();
		SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("SmartHome.db"), null);
		// Created directly rather than through DBHelper, so the table has only id and data and no
		// description column.
		raw.execSQL("CREATE TABLE SCENE_DATA_" + scene + " (id INTEGER, data VARCHAR(2000))");
		raw.close();

		SmartHome home = Robolectric.buildActivity(SmartHome.class).setup().get();
		// The test waits until the selection reports ready, and only then checks the table.
		assertTrue(TestRig.waitFor(() -> home.selection.ready));
		raw = SQLiteDatabase.openOrCreateDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("SmartHome.db"), null);
		// The query throws if the description column is missing, which fails the test; the cursor
		// is closed at once.
		raw.rawQuery("SELECT description FROM SCENE_DATA_" + scene, null).close();
		raw.close();
	}

	@Test
	public void menuRowRunsItsActionAndBaseConfirmClosesTheMenu() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> done = new ArrayList<String>();
		List<CustomDialog2> items = new ArrayList<CustomDialog2>();
		// This row overrides onConfirm without calling the base, so clicking it runs the action
		// and leaves the menu open.
		items.add(new CustomDialog2(R.string.confirm, R.layout.custom_dialog_normal) {
			@Override
			public void onConfirm() {
				done.add("stays open");
			}
		});
		// This row keeps the base onConfirm, which closes the menu when clicked.
		items.add(new CustomDialog2(R.string.cancle, R.layout.custom_dialog_cancel));
		DialogHelper.showMenu(activity, items);
		Dialog menu = ShadowDialog.getLatestDialog();
		// The rows are reached through the parent of the first text view, so their child order
		// follows the order of the items list.
		LinearLayout rows = (LinearLayout) menu.findViewById(R.id.text).getParent();
		assertEquals("Cancel", ((TextView) rows.getChildAt(1)).getText().toString());

		rows.getChildAt(0).performClick();
		assertEquals(1, done.size());
		assertTrue(menu.isShowing());
		rows.getChildAt(1).performClick();
		assertFalse(menu.isShowing());
	}
}
