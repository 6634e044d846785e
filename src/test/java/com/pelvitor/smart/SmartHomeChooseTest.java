package com.pelvitor.smart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DBHelper;
import com.pelvitor.smart.util.LeftItemData;
import com.pelvitor.smart.views.DeviceView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The chooser: a scene for a timer, a key's code (timers, debug mode), and the notice for a key
 * with nothing stored. The key's address for a scene step (bound mode) is SceneStudyTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeChooseTest {

	DBHelper db;
	String keyTable;
	int key;

	/** Panel 0x0102 with one key on page 0; the key's stored code type is set by each test. */
	@Before
	public void setUp() throws Exception {
		db = TestRig.homeDatabase();
		AppState.deviceManager = db;
		AppState.secondaryGroup = new LeftItemData(0x0102, 0, 0, "TV", 1, (byte) 0, 0, 0, 1);
		db.createComponentTable("RC_258");
		key = db.insertToComponent("RC_258", 0, new Rect(0, 0, 90, 60), new Rect(0, 0, 90, 60), 0, 1);
		keyTable = "KEY_258_" + key;
		db.createKeyTable(keyTable);
		db.insertToKey(keyTable, 0, "Power");
	}

	@After
	public void tearDown() {
		AppState.isBound = false;
		AppState.isDebugMode = false;
	}

	static SmartHomeChoose open() {
		return Robolectric.buildActivity(SmartHomeChoose.class).setup().get();
	}

	static DeviceView key() {
		return (DeviceView) AppState.slaves.get(0);
	}

	@Test
	public void scenePickReturnsTheSceneAndSetsItsCarrier() {
		int scene = db.insertToSCENE_MAIN(-100, "Evening", 1);
		db.updateSceneCarrier(scene, 5);
		SmartHomeChoose chooser = open();
		chooser.findViewById(R.id.image_header_scene).performClick();
		ListView list = (ListView) ((ViewGroup) chooser.scenes.getView()).getChildAt(0);
		assertTrue(list.isShown());
		list.performItemClick(null, 0, 0); // the add row does nothing here
		AppState.isBound = true; // nor does a scene while a key is picked for a scene step
		list.performItemClick(null, 1, 1);
		assertFalse(chooser.isFinishing());
		AppState.isBound = false;
		list.performItemClick(null, 1, 1);
		Intent result = shadowOf(chooser).getResultIntent();
		assertEquals(24, shadowOf(chooser).getResultCode());
		assertEquals(1, result.getByteExtra("IS_SCENE", (byte) 0));
		assertEquals(scene, result.getIntExtra("SCENE_ID", 0));
		assertEquals(5, AppState.roomAddress);
	}

	@Test
	public void keyWithNothingStoredShowsDialog28() {
		SmartHomeChoose chooser = open();
		AppState.isBound = true;
		key().performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(chooser.getString(R.string.choose_no_code),
				((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		dialog.findViewById(R.id.dialog_positive).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(chooser.isFinishing());
	}

	@Test
	public void keyPickReturnsItsCodeInDebugModeOnly() {
		db.updateKeyDataType(keyTable, 0, 1);
		db.updateKeyPos(keyTable, 0, 1);
		db.createDataTable("DATA_258_" + key + "_0_1");
		db.insertToData("DATA_258_" + key + "_0_1", new byte[] { (byte) 0xd1, 0, 7 });
		SmartHomeChoose chooser = open();
		key().performClick(); // no pick mode: nothing happens
		assertFalse(chooser.isFinishing());
		assertNull(shadowOf(chooser).getResultIntent());

		AppState.isDebugMode = true; // timers take the stored code
		key().performClick();
		Intent result = shadowOf(chooser).getResultIntent();
		assertEquals(0, result.getByteExtra("IS_SCENE", (byte) 1));
		List codes = result.getExtras().getParcelableArrayList("LIST_CODEC");
		assertArrayEquals(new byte[] { (byte) 0xd1, 0, 7 }, (byte[]) codes.get(0));
		assertFalse(AppState.isDebugMode);
	}
}
