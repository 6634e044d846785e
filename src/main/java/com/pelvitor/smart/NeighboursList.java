/*
 * Finds other phones on the network and swaps database copies with them through the bound
 * HeartBeatService. Once bound, the activity asks for the gateway's phone list. The service's
 * answers come back as broadcasts that carry an ack byte and a text value, and onAck turns them
 * into pings, list rows, dialogs or service calls. Offering our data starts with a row tap. Taking
 * another phone's data ends in takeInCopy, which swaps the database files while both handles are
 * closed.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvitor.smart.custom.CustomDialogBuilder;
import com.pelvitor.smart.services.HeartBeatApi;
import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.NeighbourListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 邻居：局域网里应答的其他手机。网关列出登录的手机(ACK 37)，应答ping的(ACK 18)列出来；点一台手机，
 * 把本机的数据库和图片复制给它(13 -> 14 -> 16，TCP 9989)；另一台手机发来的复制(ACK 24)确认后取代本机的数据
 */
public class NeighboursList extends Activity {

	/*** 手机之间的应答，HeartBeatService.neighbourAction ***/
	static final String NEIGHBOUR_ACTION = "com.pelvitor.smart.neighbours";

	/**
	 * Null until the bind completes and again after a disconnect; the item listener and onAck call
	 * it directly.
	 */
	HeartBeatApi service;
	/**
	 * Addresses of the phones that answered a ping, in answer order; this is the adapter's backing
	 * list.
	 */
	final List<String> neighbours = new ArrayList<String>();
	NeighbourListAdapter adapter;
	private View emptyView;

	private final ServiceConnection connection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder binder) {
			service = (HeartBeatApi) binder;
			// Starts discovery: the service replies with ack 37, carrying the phone addresses.
			service.requestPhoneList();
		}

		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing ack extra becomes 0, which onAck ignores.
			onAck(intent.getByteExtra("BROADCAST_ACK", (byte) 0), intent.getStringExtra("BROADCAST_ACK_VALUE"));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.neighbours_list);
		findViewById(R.id.image_header_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.neighbour_list);
		emptyView = findViewById(R.id.neighbour_empty);
		list.setEmptyView(emptyView);
		adapter = new NeighbourListAdapter(this, neighbours);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String address = neighbours.get(position);
				service.offerData(address);
				toast(getString(R.string.neighbours_asking, address));
			}
		});
		// Registered before binding, so the reply to requestPhoneList is caught.
		registerReceiver(receiver, new IntentFilter(NEIGHBOUR_ACTION), RECEIVER_NOT_EXPORTED);
		bindService(new Intent(this, HeartBeatService.class), connection, BIND_AUTO_CREATE);
	}

	/**
	 * 37 the gateway's phones, each pinged; 18 a phone answered; 24 a phone offers its data;
	 * 20 / 21 the phone took / declined ours; 23 ours was sent; 30 theirs was received.
	 */
	void onAck(byte ack, final String address) {
		switch (ack) {
		case 37:
			// The value is a ;-joined list, and empty pieces are skipped: "a;;b;" pings only a and
			// b.
			for (String each : address.split(";")) {
				if (each.length() > 0) {
					service.pingPeer(each);
				}
			}
			break;
		case 18:
			// A phone that answers twice is listed once.
			if (!neighbours.contains(address)) {
				neighbours.add(address);
				adapter.notifyDataSetChanged();
			}
			break;
		case 24:
			new CustomDialogBuilder(this).setTitle(getString(R.string.neighbours_title))
					.setMessage(getString(R.string.neighbours_offer, address))
					.setPositiveButton(getString(R.string.neighbours_take), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// Either answer goes back to the offering phone's address.
							service.answerOffer(true, address);
						}
					}).setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							service.answerOffer(false, address);
						}
					}).create().show();
			break;
		case 20:
			// The server is started before the ready message, so the peer finds it listening when
			// it connects.
			service.startDbServer();
			service.sendCopyReady(address);
			break;
		case 21:
			toast(getString(R.string.neighbours_declined, address));
			break;
		case 23:
			// The server is closed once our copy has gone out.
			service.closeDbServer();
			toast(getString(R.string.neighbours_sent));
			break;
		case 30:
			takeInCopy();
			toast(getString(R.string.neighbours_received));
			break;
		default:
			break;
		}
	}

	/**
	 * The copy received (smart_copy.db, smart_img_copy.db) replaces this phone's databases, which
	 * are opened again; the home screen is built anew from them.
	 */
	void takeInCopy() {
		File database = getDatabasePath("SmartHome.db");
		File images = getDatabasePath("SmartHomeIMAGE.db");
		// Both handles are closed before renameTo replaces their files, and both are opened again
		// on the new files afterwards.
		AppState.deviceManager.close();
		AppState.imageDatabase.close();
		getDatabasePath("smart_copy.db").renameTo(database);
		getDatabasePath("smart_img_copy.db").renameTo(images);
		AppState.deviceManager.createDataBase(database, true);
		AppState.imageDatabase.open(images, true);
		// The home activity is rebuilt so its panels and scenes come from the new data.
		AppState.smartHome.recreate();
	}

	private void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		// Undoes both registrations made in onCreate.
		unregisterReceiver(receiver);
		unbindService(connection);
		super.onDestroy();
	}
}
