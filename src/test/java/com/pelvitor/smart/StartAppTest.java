package com.pelvitor.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DBHelper;
import com.pelvitor.smart.views.DeviceView;
import com.pelvitor.stub.GatewayStub;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does: SmartSplash, then SmartHome after the splash delay, on a
 * database holding one panel (seeded through DBHelper when it has none), with the gateway stand-in
 * running. Writes the screen it reaches to target/home.png. This is the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	/*** Seeds one panel "TV" with two keys on its first page, when the database has no panel. ***/
	static void seedPanel() {
		DBHelper db = TestRig.homeDatabase();
		if (db.getAllFromRC_MAIN().isEmpty()) {
			int id = db.insertToRC_MAIN(0, 0, "TV", 1, (byte) 0, 0, 0, 1);
			db.createComponentTable("RC_" + id);
			String[] names = { "Power", "Mute" };
			for (int i = 0; i < names.length; i++) {
				Rect rect = new Rect(40 + i * 220, 60, 220 + i * 220, 180);
				int component = db.insertToComponent("RC_" + id, 0, rect, rect, 0, 1);
				db.createKeyTable("KEY_" + id + "_" + component);
				db.insertToKey("KEY_" + id + "_" + component, 0, names[i]);
			}
		}
		db.close();
	}

	@Test
	public void splashOpensHomeWithPanel() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The gateway stand-in on this machine, on a free port; the setting "host" points the app at it.
		GatewayStub gateway = GatewayStub.start(0);
		TestRig.wifiUp();
		seedPanel();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SmartSplash splash = Robolectric.buildActivity(SmartSplash.class, launch).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(3600, TimeUnit.MILLISECONDS);
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertEquals(SmartHome.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		SmartHome home = Robolectric.buildActivity(SmartHome.class, next).setup().get();
		// Android creates the bound service and hands its binder to SmartHome's connection.
		ServiceController<HeartBeatService> service = TestRig.service(gateway.port());
		TestRig.bind(service);
		assertNotNull(home.service);
		View screen = home.getWindow().getDecorView();
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		assertEquals("TV", ((TextView) screen.findViewById(R.id.text_header_name)).getText().toString());
		assertTrue(screen.findViewById(R.id.image_header_scene).isShown());
		assertEquals(2, AppState.slaves.size());
		DeviceView key = (DeviceView) AppState.slaves.get(0);
		assertEquals("Power", key.name);
		assertTrue(key.isShown());

		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The app finds the stand-in gateway on the network.
		assertTrue(TestRig.waitFor(() -> !gateway.received().isEmpty()));
		service.destroy();
		gateway.close();
	}
}
