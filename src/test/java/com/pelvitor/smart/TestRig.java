package com.pelvitor.smart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;

import com.pelvitor.smart.services.HeartBeatApi;
import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DBHelper;
import com.pelvitor.stub.GatewayStub;

import java.io.File;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The setup the test classes share: a database, the gateway stand-in on a free port, the heartbeat
 * service on free ports with the setting host at this machine, bound as Android binds it, Wi-Fi.
 */
public final class TestRig {

	/** A new database in a temporary file, as AppState.deviceManager. */
	public static DBHelper tempDatabase() throws Exception {
		File file = File.createTempFile("smart", ".db");
		file.deleteOnExit();
		AppState.deviceManager = new DBHelper();
		AppState.deviceManager.createDataBase(file, false);
		return AppState.deviceManager;
	}

	/** The app's SmartHome.db, opened as the home screen opens it. */
	public static DBHelper homeDatabase() {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("SmartHome.db");
		file.getParentFile().mkdirs();
		DBHelper db = new DBHelper();
		db.createDataBase(file, file.exists());
		return db;
	}

	/** The gateway stand-in on a free port with this password, stored in db as the chosen gateway. */
	public static GatewayStub gateway(DBHelper db, int password) throws Exception {
		GatewayStub stub = GatewayStub.start(0);
		stub.password = password;
		db.insertToDeviceList(stub.id, "0", 1, password);
		return stub;
	}

	public static int freePort(String address) throws Exception {
		try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getByName(address))) {
			return probe.getLocalPort();
		}
	}

	/** The created service: LAN and cloud sockets on free ports, the gateway at this machine's gatewayPort. */
	public static ServiceController<HeartBeatService> service(int gatewayPort) {
		Application app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("HeartBeatService", Context.MODE_PRIVATE).edit().putString("host", "127.0.0.1").commit();
		ServiceController<HeartBeatService> service = Robolectric.buildService(HeartBeatService.class);
		service.get().listenPort = 0;
		service.get().broadcastPort = 0;
		service.get().gatewayPort = gatewayPort;
		return service.create();
	}

	/** Hands the service's binder to the screens that bound it and to those that bind it later. */
	public static HeartBeatApi bind(ServiceController<HeartBeatService> service) {
		Application app = RuntimeEnvironment.getApplication();
		IBinder binder = service.get().onBind(null);
		ComponentName name = new ComponentName(app, HeartBeatService.class);
		for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
			connection.onServiceConnected(name, binder);
		}
		shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
		return (HeartBeatApi) binder;
	}

	static ConnectivityManager network() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static void noNetwork() {
		shadowOf(network()).clearAllNetworks();
		shadowOf(network()).setActiveNetworkInfo(null);
	}

	public static void wifiUp() {
		shadowOf(network()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Runs the main looper until the condition holds, 20 s at most (a loaded machine is slow). */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 800 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return condition.getAsBoolean();
	}
}
