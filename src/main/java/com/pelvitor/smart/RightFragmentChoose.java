/*
 * Builds the scene list for the choose screen from SCENE_MAIN, under the same row-0 add item as
 * the home list. The list is rebuilt each time the view is created. Clicks and long clicks go to
 * listeners that are given this fragment and share currentScene and currentPosition.
 */
package com.pelvitor.smart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.RightItemData;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择界面的情景列表：第0行是添加项(在选择界面不响应)，其后是SCENE_MAIN中的情景
 */
public class RightFragmentChoose extends Fragment {

	/*** 情景列表，第0行为添加项 ***/
	public List<RightItemData> scenes = new ArrayList<RightItemData>();
	public RightItemData currentScene;
	public int currentPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cleared first, so a recreated view does not repeat rows.
		scenes.clear();
		scenes.add(new RightItemData(0, 0, getResources().getString(R.string.home_scene_add), 0));
		scenes.addAll(AppState.deviceManager.getAllFromSCENE_MAIN());
		ListView list = new ListView(getActivity());
		list.setBackgroundColor(Color.WHITE);
		list.setAdapter(new ChooseAdapter(this, getActivity()));
		list.setOnItemClickListener(new SceneChooseClickListener(this));
		list.setOnItemLongClickListener(new SceneChooseLongClickListener(this));
		return list;
	}
}
