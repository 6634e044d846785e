package com.pelvitor.smart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.CheckboxAdapter;
import com.pelvitor.smart.util.DeviceData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备：网关（第一行，地址0）和它的节点。点击一项后以TYPE为结果码返回ADDR和NAME
 */
public class CustomList extends Activity {
	List<NodeInfo> items = new ArrayList<NodeInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_list);
		NodeInfo gateway = new NodeInfo();
		DeviceData device = AppState.deviceManager.getChooseFromDevieList();
		gateway.label = device != null ? device.name : getResources().getString(R.string.create_rc_gateway);
		items.add(gateway);
		items.addAll(AppState.deviceManager.getAllFromSlaveList());
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new CheckboxAdapter(this, items));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("ADDR", items.get(position).address);
				data.putExtra("NAME", items.get(position).label);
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
}
