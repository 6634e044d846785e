/*
 * Home activity that opens the app's two databases, publishes them and itself through AppState,
 * and hosts the panel pages and the scene list. onCreate must set AppState.deviceManager before
 * anything reads it: the panel list, the theme, the service bound at the end and the description
 * thread all depend on it. Other classes drive the activity through its public fields, the handler
 * and numbered dialogs. selectGroup switches panels by copying one into AppState.primaryGroup.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.pelvitor.smart.custom.CustomDialogBuilder;
import com.pelvitor.smart.services.HeartBeatApi;
import com.pelvitor.smart.services.HeartBeatService;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DBHelper;
import com.pelvitor.smart.util.ImageDatabase;
import com.pelvitor.smart.util.LeftItemData;

import java.io.File;
import java.util.List;

/**
 * 主界面：面板页面(SmartMain)和情景列表(RightFragment)，由标题栏的遥控和情景按钮切换
 */
public class SmartHome extends FragmentActivity {

	/*** 绑定的心跳服务，断开时为null ***/
	public HeartBeatApi service;
	/*** 面板页面，持有面板列表 ***/
	public SmartMain groupHolder;
	/*** 情景列表 ***/
	public RightFragment selection;
	public Dialog loadingDialog;
	/*** 前台界面 ***/
	public Activity currentActivity;
	private SmartHomeServiceConnection connection;
	private View sceneView;

	/**
	 * 19: the panel's executing node is unknown; 20: the scene tables are up to date, scenes
	 * may run.
	 */
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The handler is created on the main thread, so other threads post here to show the
			// dialog or to flag scenes as ready.
			if (msg.what == 19) {
				showDialog(19);
			} else if (msg.what == 20) {
				selection.ready = true;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppState.smartHome = this;
		AppState.isHomeActivityAlive = true;
		Configure.init(this);
		// Published once open: the service's threads read AppState.deviceManager at any time.
		DBHelper deviceManager = new DBHelper();
		File file = getDatabasePath("SmartHome.db");
		// The databases folder may not exist yet on the first run.
		file.getParentFile().mkdirs();
		deviceManager.createDataBase(file, file.exists());
		AppState.deviceManager = deviceManager;
		// The theme is read from SETTING once the database is open.
		AppState.theme = (byte) AppState.deviceManager.getSettingLast();
		AppState.imageDatabase = new ImageDatabase();
		file = getDatabasePath("SmartHomeIMAGE.db");
		AppState.imageDatabase.open(file, file.exists());

		setContentView(R.layout.activity_smart_home);
		sceneView = findViewById(R.id.home_scenes);
		groupHolder = new SmartMain();
		// Panels come from RC_MAIN. The first panel fills both AppState groups; with no panels,
		// both groups are left untouched.
		groupHolder.groups = AppState.deviceManager.getAllFromRC_MAIN();
		if (!groupHolder.groups.isEmpty()) {
			copyGroup(groupHolder.groups.get(0), AppState.primaryGroup);
			copyGroup(groupHolder.groups.get(0), AppState.secondaryGroup);
		}
		selection = new RightFragment();
		// The panel pages and the scene list go into separate containers; onActionOne and
		// onActionTwo only toggle the scene container.
		getSupportFragmentManager().beginTransaction().add(R.id.home_main, groupHolder)
				.add(R.id.home_scenes, selection).commit();

		connection = new SmartHomeServiceConnection(this);
		bindService(new Intent(this, HeartBeatService.class), connection, BIND_AUTO_CREATE);
		// Started last, with the scene rows just read from SCENE_MAIN.
		new SmartHomeDescriptionThread(this, AppState.deviceManager.getAllFromSCENE_MAIN()).start();
	}

	private static void copyGroup(LeftItemData from, LeftItemData to) {
		// Fields are copied into the existing object, so code that holds AppState.primaryGroup
		// sees the new panel without needing a new reference.
		to.setData(from.id, from.type, from.icon, from.name, from.pages, from.addr, from.bg,
				from.theme, from.sequence);
	}

	/**
	 * Shows the given panel's pages.
	 */
	public void selectGroup(LeftItemData group) {
		// Only primaryGroup changes; secondaryGroup is left as it is.
		copyGroup(group, AppState.primaryGroup);
		groupHolder.initPages();
	}

	/*** 显示遥控面板 ***/
	public void onActionOne() {
		sceneView.setVisibility(View.GONE);
	}

	/*** 显示情景列表 ***/
	public void onActionTwo() {
		sceneView.setVisibility(View.VISIBLE);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(getResources().getString(R.string.home_common_tip));
		// Dialogs 17, 19 and 23 each show one message with a confirm button. Dialog 36 asks before
		// deleting a scene and runs DeleteSceneTask on the scene list only on confirm. Any other
		// id gets no dialog.
		switch (id) {
		case 17:
			builder.setMessage(getResources().getString(R.string.home_scene_loading));
			builder.setPositiveButton(getResources().getString(R.string.confirm),
					new SmartHomeNoticeCancelListener(this));
			break;
		case 19:
			builder.setMessage(getResources().getString(R.string.home_node_unknown));
			builder.setPositiveButton(getResources().getString(R.string.confirm),
					new SmartHomeAlertCancelListener(this));
			break;
		case 23:
			builder.setMessage(getResources().getString(R.string.home_scene_offline));
			builder.setPositiveButton(getResources().getString(R.string.confirm),
					new SmartHomeWarningCancelListener(this));
			break;
		case 36:
			builder.setMessage(getResources().getString(R.string.home_scene_delete));
			builder.setPositiveButton(getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							new DeleteSceneTask(selection).execute();
						}
					});
			builder.setNegativeButton(getResources().getString(R.string.cancle),
					new SmartHomeConfirmCancelListener(this));
			break;
		default:
			return null;
		}
		return builder.create();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks this activity as the foreground screen each time it resumes.
		currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		// Cleared before unbinding, so code that checks the flag stops treating the home screen as
		// alive.
		AppState.isHomeActivityAlive = false;
		unbindService(connection);
		super.onDestroy();
	}
}
