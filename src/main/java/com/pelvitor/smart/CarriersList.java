/*
 * Lists carriers 0 to 15 as single-choice rows and ticks the current carrier of the remote or
 * scene, read from AppState.deviceManager. A tap returns result 18 with the ID the screen was
 * started with and the chosen carrier byte. The back arrow closes without setting a result.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.CarrierData;

import java.util.ArrayList;
import java.util.List;

/**
 * 载体列表：CHOOSE_CARRIER为2时ID是情景，为1时是遥控；列出载体(控制器地址0-15)，当前的打勾。
 * 点选一项返回结果18，带ID和CARRIER
 */
public class CarriersList extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	final List<CarrierData> carriers = new ArrayList<CarrierData>();
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carriers_list);
		id = getIntent().getIntExtra("ID", 0);
		// A missing CHOOSE_CARRIER counts as 2, so the scene's carrier is read.
		int current = getIntent().getIntExtra("CHOOSE_CARRIER", 2) == 2
				? AppState.deviceManager.getSceneCarrier(id) : AppState.deviceManager.getRCCarrier(id);
		List<String> names = new ArrayList<String>();
		// Rows are added in carrier order, so a row's position equals its carrier number; that is
		// what lets setItemChecked and onItemClick use a carrier and a position interchangeably.
		for (int carrier = 0; carrier < 16; carrier++) {
			carriers.add(new CarrierData(getString(R.string.carrier_item, carrier), (byte) carrier,
					carrier == current));
			names.add(carriers.get(carrier).name);
		}
		ListView list = (ListView) findViewById(R.id.carriers_list);
		list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, names));
		list.setItemChecked(current, true);
		list.setOnItemClickListener(this);
		findViewById(R.id.image_header_back).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		Intent data = new Intent();
		data.putExtra("ID", id);
		data.putExtra("CARRIER", carriers.get(position).carrier);
		setResult(18, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
