/*
 * Lists the timers kept in the ALARM_DATA table and keeps them in step with the gateway. A
 * checkbox toggle arrives through the handler, which sends the command, saves the state and
 * patches the row in memory. Refresh asks the gateway for its timers, and the ack 33 broadcast
 * replaces the table and reloads the list. Edits and additions go to TimeActivity, and onResume
 * reloads the table on return, so the list shows whatever that screen saved. timingHelper is
 * rebuilt on every bind and unbind, holding either the service or null.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.custom.DialogHelper;
import com.pelvitor.smart.services.HeartBeatApi;
import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.IrFrame;
import com.pelvitor.smart.util.OfflineAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 定时器列表：ALARM_DATA中的定时器。刷新从网关读取（7A记录，ACK 33），勾选框开关定时器，
 * 点击修改，长按删除，添加新定时器（TimeActivity）
 */
public class OfflineTimingList extends Activity {
	/**
	 * The broadcast action this screen listens on for the gateway's ack.
	 */
	String updateAction = "com.pelvitor.smart.jiajiazhienng";
	/**
	 * Starts without a service until the bind completes.
	 */
	DeviceManager timingHelper = new DeviceManager(this, AppState.smartHome, null);
	IrFrame currentTiming;
	List<IrFrame> timings = new ArrayList<IrFrame>();
	/**
	 * The row, and its timer, that the long-press menu was opened for.
	 */
	int selectedPosition;
	OfflineAdapter adapter;
	/**
	 * The long-press menu: delete, then cancel.
	 */
	List<CustomDialog2> dialogActions = new ArrayList<CustomDialog2>();

	/** The row's box: what = timer id, arg1 = 1 on or 0 off, on the gateway and in ALARM_DATA. */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			timingHelper.sendTimingCommand(msg.what, (byte) msg.arg1);
			AppState.deviceManager.updateAlarmDataAltern(msg.what, msg.arg1);
			// Patches the listed timer in place, so the row shows the new state without a reload;
			// ids are compared as bytes.
			for (IrFrame each : timings) {
				if (each.index == (byte) msg.what) {
					each.mode = (byte) msg.arg1;
				}
			}
		}
	};

	/** ACK 33: the gateway's list is complete (VALUE 1) or empty (VALUE 0); it replaces ALARM_DATA. */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getByteExtra("BROADCAST_ACK", (byte) 0) == 33) {
				List<IrFrame> records = new ArrayList<IrFrame>();
				if (intent.getByteExtra("BROADCAST_ACK_VALUE", (byte) 0) == 1) {
					// The service's records are taken only when the list is complete; with VALUE 0
					// the empty list simply clears the table.
					records.addAll(HeartBeatService.timerList);
				}
				for (IrFrame each : records) {
					each.name = DeviceManager.trimName(each.name);
				}
				// Delete then insert, so the table holds exactly the gateway's list and nothing
				// left over from before.
				AppState.deviceManager.deleteAlarmData();
				AppState.deviceManager.insertToAlarmDataFaster(records);
				load();
			}
		}
	};

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The helper is rebuilt rather than updated, so it carries the service just bound.
			timingHelper = new DeviceManager(OfflineTimingList.this, AppState.smartHome, (HeartBeatApi) service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			timingHelper = new DeviceManager(OfflineTimingList.this, AppState.smartHome, null);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offline_timing_list);
		// The adapter gets the handler, so each row's box posts its timer id and on/off state.
		adapter = new OfflineAdapter(this, handler, timings);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		dialogActions.add(new DeleteTimingAction(this));
		dialogActions.add(new CustomDialog2(R.string.custom_cancel, R.layout.custom_dialog_cancel));

		// A tap edits the timer: TimeActivity with ACTION 1 and the timer's fields.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IrFrame timing = timings.get(position);
				Intent intent = new Intent(OfflineTimingList.this, TimeActivity.class);
				intent.putExtra("ACTION", 1);
				intent.putExtra("ID", timing.index);
				intent.putExtra("NAME", timing.name);
				// The gateway's records hold no device; an edit keeps the timer's code as it is.
				intent.putExtra("DEVICE", (byte) 0);
				intent.putExtra("REPEAT", timing.repeat);
				intent.putExtra("HOUR", timing.hour);
				intent.putExtra("MINUTE", timing.minute);
				// Request 22 needs no result handling, because onResume reloads the table on
				// return.
				startActivityForResult(intent, 22);
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				currentTiming = timings.get(position);
				selectedPosition = position;
				DialogHelper.showMenu(OfflineTimingList.this, dialogActions);
				return true;
			}
		});
		findViewById(R.id.add_timing).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(OfflineTimingList.this, TimeActivity.class);
				// A new timer is offered the number one past the count; for example, 4 when three
				// timers are listed.
				intent.putExtra("NUMBER", (byte) (timings.size() + 1));
				startActivityForResult(intent, 22);
			}
		});
		findViewById(R.id.refresh_timing).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// Asks the gateway for its timers, and ack 33 follows. If the helper throws
					// CommandException, a short toast is shown instead.
					timingHelper.requestTimers();
				} catch (CommandException e) {
					Toast.makeText(OfflineTimingList.this, R.string.toast_non_codec, Toast.LENGTH_SHORT).show();
				}
			}
		});
		findViewById(R.id.image_header_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Registered before binding, so the refresh reply is caught.
		registerReceiver(receiver, new IntentFilter(updateAction));
		bindService(new Intent(this, HeartBeatService.class), connection, BIND_AUTO_CREATE);
	}

	/** Back from TimeActivity, or started: the timers kept in ALARM_DATA. */
	@Override
	protected void onResume() {
		super.onResume();
		load();
	}

	void load() {
		timings.clear();
		// Reads ALARM_DATA afresh. Clearing and refilling keeps the same list instance that the
		// adapter holds.
		timings.addAll(AppState.deviceManager.getAllFromAlarmData());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		unbindService(connection);
		super.onDestroy();
	}
}
