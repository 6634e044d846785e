/*
 * Builds the scene list on the home screen and handles the results of the screens it launches.
 * onCreateView rebuilds the list from SCENE_MAIN below a fixed add row. It wires the click and
 * long-click listeners and the menu actions, which share currentScene, currentPosition and the
 * other public fields. onActivityResult stores a new or renamed scene, or a chosen carrier.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.RightItemData;
import com.pelvitor.smart.util.SceneData;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景列表：第0行是添加情景，其后是SCENE_MAIN中的情景
 */
public class RightFragment extends Fragment {

	/*** 情景列表，第0行为添加项 ***/
	public List<RightItemData> scenes = new ArrayList<RightItemData>();
	/**
	 * The scene and row the menu acts on; an edit result (ACTION 1) writes to exactly these.
	 */
	public RightItemData currentScene;
	public int currentPosition;
	/*** 情景数据表已更新、没有情景在执行时为true ***/
	public volatile boolean ready;
	public SceneAdapter adapter;
	/*** 执行中情景的各步 ***/
	public List<SceneData> sceneData;
	/*** 长按情景时的菜单 ***/
	public List<CustomDialog2> dialogActions = new ArrayList<CustomDialog2>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cleared first, because the view can be created again and would otherwise repeat rows.
		scenes.clear();
		scenes.add(new RightItemData(0, 0, getResources().getString(R.string.home_scene_add), 0));
		scenes.addAll(AppState.deviceManager.getAllFromSCENE_MAIN());
		adapter = new SceneAdapter(this, getActivity());
		ListView list = new ListView(getActivity());
		list.setBackgroundColor(Color.WHITE);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new SceneItemClickListener(this));
		list.setOnItemLongClickListener(new SceneItemLongClickListener(this));
		// Cleared for the same reason, so a recreated view does not add the menu entries twice.
		dialogActions.clear();
		dialogActions.add(new EditSceneAction(this));
		dialogActions.add(new ChangePropertyAction(this));
		dialogActions.add(new ChooseCarrierAction(this));
		dialogActions.add(new DeleteSceneAction(this));
		dialogActions.add(new CustomDialog2(R.string.custom_cancel, R.layout.custom_dialog_cancel));
		return list;
	}

	/**
	 * 4: CreateScene's name and icon, a new scene (its row and SCENE_DATA table) or, with ACTION
	 * 1, the current one's; 18: CarriersList's carrier for the scene ID.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 4 && resultCode == 4) {
			// The icon is -100 when the extra is absent.
			int icon = data.getIntExtra("SCENE_ICON_ID", -100);
			String name = data.getStringExtra("SCENE_NAME");
			if (data.getIntExtra("ACTION", -1) == 1) {
				AppState.deviceManager.updateScene_MAIN(currentScene.id, name, icon);
				// The row is patched in memory rather than reloaded from the table.
				RightItemData scene = scenes.get(currentPosition);
				scene.name = name;
				scene.icon = icon;
			} else {
				// The add row counts toward the size, so with two scenes listed a new one gets
				// sequence 3.
				int sequence = scenes.size();
				int id = AppState.deviceManager.insertToSCENE_MAIN(icon, name, sequence);
				// Each scene gets its own step table named after its row id, for example
				// SCENE_DATA_5.
				AppState.deviceManager.createSceneDataTable("SCENE_DATA_" + id);
				scenes.add(new RightItemData(id, icon, name, sequence));
			}
			adapter.notifyDataSetChanged();
		} else if (requestCode == 18 && resultCode == 18) {
			// The carrier defaults to 7 when the extra is absent.
			AppState.deviceManager.updateSceneCarrier(data.getIntExtra("ID", 0),
					data.getByteExtra("CARRIER", (byte) 7));
		}
	}
}
