/*
 * Checks the settings screens through what the home screen shows afterwards. Mysetting's theme
 * choice changes the header bar and its label colours and is stored as the setting's last value.
 * ChangeBackgroud sets or clears the primary panel's background image. openForResult starts a
 * screen from the home screen's group holder with request 20 and builds it from the queued Intent
 * without removing it; returnTo then removes that request and hands the home screen RESULT_OK,
 * after which the home screen applies the change.
 */
package com.pelvitor.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DBHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings (main menu request 20): the theme, stored in SETTING.last, and the panel background,
 * stored through ImageDatabase as the panel's bg, shown by the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static int headerBar(SmartHome home) {
		// The resource id the header's background drawable was created from, which tells the
		// themes apart.
		return shadowOf(home.groupHolder.headerLayout.getBackground()).getCreatedFromResId();
	}

	/** Opens a screen the way the home screen's menu does, with request 20. */
	static <T extends Activity> T openForResult(SmartHome home, Class<T> screen) {
		home.groupHolder.startActivityForResult(new Intent(home, screen), 20);
		// peek leaves the request queued so that returnTo can take it later.
		return Robolectric.buildActivity(screen, shadowOf(home).peekNextStartedActivityForResult().intent)
				.setup().get();
	}

	/** What the home screen does when the settings screen closes. */
	static void returnTo(SmartHome home) {
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		// RESULT_OK with no data is all the home screen gets before the tests check its header and
		// background.
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
	}

	static void menuRow(int index) {
		LinearLayout rows = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.text).getParent();
		rows.getChildAt(index).performClick();
	}

	@Test
	public void themeChosenInSettingsShowsOnTheHomeScreen() {
		SmartHome home = Robolectric.buildActivity(SmartHome.class).setup().get();
		// The default theme shows header_gy_bar.
		assertEquals(R.drawable.header_gy_bar, headerBar(home));
		Mysetting settings = openForResult(home, Mysetting.class);
		settings.findViewById(R.id.setting_theme_2).performClick();
		settings.findViewById(R.id.image_header_back).performClick();
		assertTrue(settings.isFinishing());
		returnTo(home);
		assertEquals(R.drawable.ios7dhl, headerBar(home));
		// the header's labels turn dark grey on the light bar
		assertEquals(0xff444444, ((TextView) home.findViewById(R.id.text_header_node)).getCurrentTextColor());
		assertEquals(0xff444444, ((TextView) home.findViewById(R.id.text_header_menu)).getCurrentTextColor());
		assertEquals(2, AppState.deviceManager.getSettingLast());
	}

	@Test
	public void storedSettingsShowWhenOpenedAndTheThemeAtTheNextStart() {
		DBHelper db = TestRig.homeDatabase();
		// A stored 1 is applied at the next start: the bar is qxdhl and the radio for theme 1 is
		// checked.
		db.updateSettingLast(1);
		db.close();
		SmartHome home = Robolectric.buildActivity(SmartHome.class).setup().get();
		assertEquals(R.drawable.qxdhl, headerBar(home));
		Mysetting settings = openForResult(home, Mysetting.class);
		assertEquals(R.id.setting_theme_1, ((RadioGroup) settings.findViewById(R.id.setting_theme)).getCheckedRadioButtonId());
	}

	@Test
	public void panelBackgroundIsSetAndReset() {
		DBHelper db = TestRig.homeDatabase();
		// A panel row gives the home screen a primary group whose bg can be set.
		int panel = db.insertToRC_MAIN(0, 0, "TV", 1, (byte) 0, 0, 0, 1);
		db.close();
		SmartHome home = Robolectric.buildActivity(SmartHome.class).setup().get();
		Mysetting settings = openForResult(home, Mysetting.class);
		settings.findViewById(R.id.setting_background).performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();
		ChangeBackgroud screen = Robolectric.buildActivity(ChangeBackgroud.class, open).setup().get();

		// a picture from the gallery
		screen.previewImage.performClick();
		menuRow(0);
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// A real PNG from the project's resources, so the picked Uri decodes to a bitmap.
		Uri picture = Uri.fromFile(new File("src/main/res/drawable/gybg.png").getAbsoluteFile());
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		assertTrue(screen.previewImage.getDrawable() instanceof BitmapDrawable);
		screen.findViewById(R.id.image_header_tick).performClick();
		// The tick stores the image and puts its positive ImageDatabase id in the primary group,
		// the panel's RC_MAIN row and the home screen's first group.
		int bg = AppState.primaryGroup.bg;
		assertTrue(bg > 0);
		assertEquals(bg, AppState.deviceManager.getOneFromRC_MAIN(panel).bg);
		assertEquals(bg, home.groupHolder.groups.get(0).bg);
		returnTo(home);
		assertTrue(home.groupHolder.backgroundLayout.getBackground() instanceof BitmapDrawable);

		// back to the theme's background
		screen = Robolectric.buildActivity(ChangeBackgroud.class).setup().get();
		screen.previewImage.performClick();
		menuRow(1);
		// Menu row 1 resets the preview to a BitmapDrawable with no bitmap.
		assertNull(((BitmapDrawable) screen.previewImage.getDrawable()).getBitmap());
		screen.findViewById(R.id.image_header_tick).performClick();
		assertEquals(0, AppState.primaryGroup.bg);
		// Saving the reset sets bg to 0 and removes the stored image.
		assertNull(AppState.imageDatabase.getImage(bg));
		// initPages redraws the pages, which then fall back to the theme's gybg background.
		home.groupHolder.initPages();
		assertEquals(R.drawable.gybg, shadowOf(home.groupHolder.backgroundLayout.getBackground()).getCreatedFromResId());
	}
}
