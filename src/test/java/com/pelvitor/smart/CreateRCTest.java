/*
 * Runs CreateRC and EditMain under Robolectric on the databases that SmartHome opens. Helpers tap
 * choosers, bottom menus and the header tick, and feed activity results in place of CustomInput
 * and the image cropper. The tests build a remote with a cropped background and check it on the
 * home page and in the editor, check the order in which missing input is refused, and create and
 * then rename a panel. AppState is static, so the theme one test sets is reset after each test.
 */
package com.pelvitor.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.LeftItemData;
import com.pelvitor.smart.views.DeviceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Creating and editing remotes and panels (CreateRC), and the panel editor (EditMain) on them. */
@RunWith(RobolectricTestRunner.class)
public class CreateRCTest {

	/** The home screen opens the databases; a gateway box (the room) and one node are stored. */
	static SmartHome home() {
		// setup drives the activity through create to resume. The rows are added only while the
		// device list is empty, so calling home() again within a test adds no second gateway or
		// node.
		SmartHome home = Robolectric.buildActivity(SmartHome.class).setup().get();
		if (AppState.deviceManager.getAllFromDevieList().isEmpty()) {
			// The gateway is named "Hall" through its returned row id. In the sender chooser it is
			// row 0, before "node 3" at row 1.
			int room = AppState.deviceManager.insertToDeviceList("GATEWAY0000000000000000000009001", "0", 1, 0);
			AppState.deviceManager.updateDeviceName(room, "Hall");
			AppState.deviceManager.insertToSlaveList(3, "node 3", 0, 0, 0, 0);
		}
		return home;
	}

	static CreateRC open(Intent intent) {
		return Robolectric.buildActivity(CreateRC.class, intent).setup().get();
	}

	/** Taps a row of the chooser that the view opens. */
	static void choose(View opener, int position) {
		opener.performClick();
		// Only the latest dialog is searched, so this has to run right after the click that opened
		// the chooser.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
		list.performItemClick(null, position, position);
	}

	/** Taps the row with this text in the bottom menu that the view opens. */
	static void menu(View opener, int text) {
		opener.performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		// The content frame's first child is the LinearLayout of rows that DialogHelper.showMenu
		// sets as the menu's content.
		ViewGroup rows = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Rows are matched by their shown text against the string resource, so each row with
			// that text is tapped.
			if (((TextView) rows.getChildAt(i)).getText().toString().equals(opener.getContext().getString(text))) {
				rows.getChildAt(i).performClick();
			}
		}
	}

	/** Names it through CustomInput, which answers with result code 3. */
	static void name(CreateRC rc, String text) {
		rc.nameText.performClick();
		// nameText must start CustomInput for a result. The reply carries result code 3 and the
		// typed text under INPUT_TEXT.
		Intent input = shadowOf(rc).getNextStartedActivityForResult().intent;
		assertEquals(CustomInput.class.getName(), input.getComponent().getClassName());
		shadowOf(rc).receiveResult(input, 3, new Intent().putExtra("INPUT_TEXT", text));
	}

	static void tick(Activity activity) {
		activity.findViewById(R.id.image_header_tick).performClick();
	}

	@After
	public void noTheme() {
		// -1 is outside 0 to 2, which SmartMain.applyTheme treats as a plain white page, so theme
		// 0 set by one test does not carry over.
		AppState.theme = -1;
	}

	@Test
	public void remoteWithCroppedBackgroundShowsOnHomeAndOpensInTheEditor() throws Exception {
		home();
		CreateRC rc = open(new Intent());
		// Type row 1 fills in its default name and the room of the stored gateway.
		choose(rc.findViewById(R.id.layout_rc_type), 1);
		assertEquals("Air conditioner", rc.nameText.getText().toString());
		assertEquals("Hall", rc.roomText.getText().toString());
		choose(rc.gatewayText, 1);
		assertEquals("node 3", rc.gatewayText.getText().toString());

		name(rc, "Living AC");

		menu(rc.systemImage, R.string.custom_image_crop);
		Intent crop = shadowOf(rc).getNextStartedActivityForResult().intent;
		assertEquals("true", crop.getStringExtra("crop"));
		// the cropper writes the picture to the temp file it was given
		File picture = new File(Environment.getExternalStorageDirectory(), rc.tempImagePath);
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// RESULT_OK comes with no data, so CreateRC has to read the picture from its temp file.
		shadowOf(rc).receiveResult(crop, Activity.RESULT_OK, null);
		tick(rc);
		// Saving ends CreateRC with result code 5, and the temp picture is deleted.
		assertEquals(5, shadowOf(rc).getResultCode());
		assertTrue(rc.isFinishing());
		assertTrue(!picture.exists());

		AppState.theme = 0; // a theme is chosen: the page shows the panel's own background
		SmartHome home = home();
		LeftItemData group = home.groupHolder.groups.get(0);
		assertEquals("Living AC", group.name);
		assertEquals(1, group.type);
		assertEquals(-99, group.icon);
		// addr equals the number given to insertToSlaveList for "node 3", the sender chosen above.
		assertEquals(3, group.addr);
		// The stored background keeps the 40 px width of the picture that was written.
		assertEquals(40, AppState.imageDatabase.getImage(group.bg).getWidth());
		assertEquals(group.id, AppState.primaryGroup.id);
		// With theme 0 and a stored bg above 0, applyTheme uses a BitmapDrawable instead of the
		// theme's background resource.
		assertTrue(home.groupHolder.backgroundLayout.getBackground() instanceof BitmapDrawable);

		// the editor shows the panel's stored control and keeps where it is dragged to
		int component = AppState.deviceManager.insertToComponent("RC_" + group.id, 0, new Rect(), new Rect(10, 20, 110, 70), 0, 1);
		AppState.deviceManager.createKeyTable("KEY_" + group.id + "_" + component);
		// curentEditPage is static, so it is set to page 0 before the editor opens, as
		// SmartMain.openEditor does.
		Configure.curentEditPage = 0;
		EditMain editor = Robolectric.buildActivity(EditMain.class).setup().get();
		assertEquals("Living AC", ((TextView) editor.findViewById(R.id.text_header_name)).getText().toString());
		ViewGroup pages = (ViewGroup) editor.findViewById(R.id.edit_pages);
		// No page count is stored for this panel, so it gets Configure.defaultPages pages.
		assertEquals(Configure.defaultPages, pages.getChildCount());
		DeviceView key = (DeviceView) ((RelativeLayout) pages.getChildAt(0)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// A drag of (+30, +40), from (50, 50) down to (80, 90) up, moves the saved rect from (10,
		// 20, 110, 70) to (40, 60, 140, 110) and keeps its size.
		key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 80, 90, 0));
		key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 80, 90, 0));
		tick(editor);
		// Ticking ends the editor with result code 2, the request code on which SmartMain rebuilds
		// its pages.
		assertEquals(2, shadowOf(editor).getResultCode());
		assertEquals(new Rect(40, 60, 140, 110), AppState.deviceManager.getAllFromComponentTable("RC_" + group.id).get(0).prect);
	}

	@Test
	public void missingChoicesAndNamesAreRefusedInOrder() {
		home();
		// A stored group named "TV" sets up the name clash checked once a sender is chosen.
		AppState.deviceManager.insertToRC_MAIN(0, -100, "TV", 3, (byte) 0, 0, 0, 1);
		CreateRC rc = open(new Intent());
		tick(rc);
		// Each tick shows only the dialog of the first failing check, in the order type, sender,
		// free name, non-blank.
		assertEquals(3, (int) shadowOf(rc).getLastShownDialogId()); // no type
		choose(rc.findViewById(R.id.layout_rc_type), 0);
		tick(rc);
		assertEquals(5, (int) shadowOf(rc).getLastShownDialogId()); // no sender
		choose(rc.gatewayText, 0);
		assertEquals("Hall", rc.gatewayText.getText().toString());
		tick(rc);
		assertEquals(2, (int) shadowOf(rc).getLastShownDialogId()); // "TV" is taken
		// A single space is refused as blank.
		name(rc, " ");
		tick(rc);
		assertEquals(1, (int) shadowOf(rc).getLastShownDialogId()); // blank
		// Only the preset group remains, so no refused tick stored a row.
		assertEquals(1, AppState.deviceManager.getAllFromRC_MAIN().size());
	}

	@Test
	public void actionOneEditsTheCurrentRemoteAndValueTwoMakesAPanel() {
		home();
		// VALUE 2 makes a panel, with no type chosen; it is stored with type 7 and the default
		// name "Panel".
		Intent panel = new Intent().putExtra("VALUE", 2);
		CreateRC rc = open(panel);
		choose(rc.gatewayText, 0);
		tick(rc);
		List<LeftItemData> groups = AppState.deviceManager.getAllFromRC_MAIN();
		assertEquals(7, groups.get(0).type);
		assertEquals("Panel", groups.get(0).name);
		// addr 0 follows from choosing the gateway, chooser row 0, as sender.
		assertEquals(0, groups.get(0).addr);

		// selectGroup makes the new panel current, and ACTION 1 then edits that panel instead of
		// adding one.
		home().selectGroup(groups.get(0));
		rc = open(new Intent().putExtra("ACTION", 1).putExtra("VALUE", 2));
		assertEquals("Panel", rc.nameText.getText().toString());
		name(rc, "Hall panel");
		tick(rc);
		groups = AppState.deviceManager.getAllFromRC_MAIN();
		// Renaming keeps a single row, so the edit updates the panel in place.
		assertEquals(1, groups.size());
		assertEquals("Hall panel", groups.get(0).name);
	}
}
