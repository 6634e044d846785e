/*
 * Screen for choosing a key or a scene. It reuses the home layout, with key pages and a scene list
 * in the same two containers. It publishes itself in AppState.smartHomeChoose, and selectGroup
 * switches which panel's keys are shown.
 */
package com.pelvitor.smart;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.pelvitor.smart.custom.CustomDialogBuilder;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.LeftItemData;

/**
 * 按键与情景选择界面：面板(AppState.secondaryGroup)的按键页面SmartMainChoose和情景列表
 * RightFragmentChoose，由标题栏的遥控和情景按钮切换。选中的按键或情景以结果24返回
 */
public class SmartHomeChoose extends FragmentActivity {

	/*** 按键页面 ***/
	public SmartMainChoose keys;
	/*** 情景列表 ***/
	public RightFragmentChoose scenes;
	private View sceneView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppState.smartHomeChoose = this;
		setContentView(R.layout.activity_smart_home);
		sceneView = findViewById(R.id.home_scenes);
		keys = new SmartMainChoose();
		scenes = new RightFragmentChoose();
		getSupportFragmentManager().beginTransaction().add(R.id.home_main, keys)
				.add(R.id.home_scenes, scenes).commit();
	}

	/**
	 * Shows the given panel's keys.
	 */
	public void selectGroup(LeftItemData group) {
		// Replaces the reference instead of copying fields into the shared object as SmartHome
		// does. initPages then runs before refreshPages.
		AppState.secondaryGroup = group;
		keys.initPages();
		keys.refreshPages();
	}

	/*** 显示按键 ***/
	public void onActionOne() {
		sceneView.setVisibility(View.GONE);
	}

	/*** 显示情景列表 ***/
	public void onActionTwo() {
		sceneView.setVisibility(View.VISIBLE);
	}

	/**
	 * 28: the tapped key has no code stored.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 28 gets no dialog.
		if (id != 28) {
			return null;
		}
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(getResources().getString(R.string.home_common_tip))
				.setMessage(getResources().getString(R.string.choose_no_code));
		builder.setPositiveButton(getResources().getString(R.string.confirm),
				new CancelDialogListener(this));
		return builder.create();
	}
}
