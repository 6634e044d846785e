/*
 * Lists the gateway in row 0 and then every node of the slave list, filling each node's state and
 * level from HeartBeatService.deviceList. A tap returns the row's address and label under the
 * result code passed in TYPE. While the screen is open, linkReceiver listens for the service's
 * link broadcast and updates the state of row 0.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.CheckboxAdapter;
import com.pelvitor.smart.util.DeviceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备：网关（第一行，地址0）和它的节点。点击一项后以TYPE为结果码返回ADDR和NAME。
 * 节点的状态取自服务的deviceList，网关的取自服务每秒的连接广播（18离线，19本地，20远程）
 */
public class CustomList extends Activity {
	List<NodeInfo> items = new ArrayList<NodeInfo>();
	CheckboxAdapter adapter;
	BroadcastReceiver linkReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			byte ack = intent.getByteExtra("BROADCAST_ACK", (byte) 0);
			// Link codes 18, 19 and 20 become states 0, 1 and 2, so 19 gives 1; other codes are
			// ignored.
			if (ack >= 18 && ack <= 20) {
				items.get(0).state = (byte) (ack - 18);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_list);
		// The gateway row is a fresh NodeInfo given only a label: the chosen gateway box's name,
		// or a plain label when no box is chosen.
		NodeInfo gateway = new NodeInfo();
		DeviceData device = AppState.deviceManager.getChooseFromDevieList();
		gateway.label = device != null ? device.name : getResources().getString(R.string.create_rc_gateway);
		items.add(gateway);
		for (NodeInfo node : AppState.deviceManager.getAllFromSlaveList()) {
			// When several entries share the node's address, the last entry's state and level win.
			for (int i = 0; i < HeartBeatService.deviceList.size(); i++) {
				if (HeartBeatService.deviceList.get(i).address == node.address) {
					node.state = HeartBeatService.deviceList.get(i).state;
					node.level = HeartBeatService.deviceList.get(i).level;
				}
			}
			items.add(node);
		}
		ListView list = (ListView) findViewById(R.id.list);
		adapter = new CheckboxAdapter(this, items);
		list.setAdapter(adapter);
		// Registered here and unregistered in onDestroy; RECEIVER_NOT_EXPORTED limits the receiver
		// to broadcasts from this app.
		registerReceiver(linkReceiver, new IntentFilter("com.pelvitor.smart.jiajiazhienng"), RECEIVER_NOT_EXPORTED);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("ADDR", items.get(position).address);
				data.putExtra("NAME", items.get(position).label);
				// Without a TYPE extra the result code is RESULT_OK.
				setResult(getIntent().getIntExtra("TYPE", RESULT_OK), data);
				finish();
			}
		});
		findViewById(R.id.image_header_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(linkReceiver);
		super.onDestroy();
	}
}
