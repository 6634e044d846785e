package com.pelvitor.smart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.ComponentData;
import com.pelvitor.smart.util.DeviceData;
import com.pelvitor.smart.util.KeyData;
import com.pelvitor.smart.util.LeftItemData;
import com.pelvitor.smart.util.OnViewActionListener;
import com.pelvitor.smart.util.OnViewClickListener;
import com.pelvitor.smart.util.SlaveInfo;
import com.pelvitor.smart.views.DeviceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的页面：当前面板(AppState.primaryGroup)的控件按保存的位置分页显示。分页状态在
 * Configure.curentPage/countPages中。点击按键发送它保存的码，按住则重复发送直到松开
 */
public class SmartMain extends Fragment implements OnViewClickListener, OnViewActionListener {

	/*** 所有面板，SmartHome载入 ***/
	public List<LeftItemData> groups = new ArrayList<LeftItemData>();
	/*** 每页一个容器 ***/
	public List<RelativeLayout> pageLayouts = new ArrayList<RelativeLayout>();
	DownMenu menuPopup;
	DownMenu slavePopup;
	AdapterView.OnItemClickListener popupListener;
	List<String> slaveNames = new ArrayList<String>();
	List<NodeInfo> slaveList = new ArrayList<NodeInfo>();
	String[] slaveNameArray;
	boolean openingDevices;
	volatile boolean sending;
	volatile boolean stopped;
	private View rootView;
	private ScrollLayout pageLayout;
	public TextView titleView;
	public RelativeLayout headerLayout;
	public RelativeLayout backgroundLayout;
	public ImageView sceneButton, remoteButton;

	/**
	 * The chooser's fade: opaque to transparent over 200 ms, the view shows again once it ends.
	 */
	public static void fadeOut(View view) {
		SmartMainChoose.fadeOut(view);
	}

	/**
	 * Takes the current panel as none (id -1) when RC_MAIN no longer holds it, so that the editor
	 * does not open on it.
	 */
	public static void checkSession() {
		if (AppState.deviceManager.getOneFromRC_MAIN(AppState.primaryGroup.id) == null) {
			AppState.primaryGroup.id = -1;
		}
	}

	public static void showMessage(String message) {
		Toast.makeText(AppState.smartHome, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Makes empty pages for the current panel and rewinds to page 0. A panel that stores no page
	 * count gets Configure.defaultPages pages.
	 */
	public final void initPages() {
		Configure.countPages = AppState.deviceManager.getPagesFromRC_MAIN(AppState.primaryGroup.id);
		if (Configure.countPages == 0) {
			Configure.countPages = Configure.defaultPages;
		}
		Configure.curentPage = 0;
		titleView.setText(AppState.primaryGroup.name);
		applyTheme();
		refresh();
	}

	/**
	 * Rebuilds the pages and places one control view per component of the panel's RC_ table at
	 * its stored portrait rect, keeping the current page. The views are also kept in
	 * AppState.slaves.
	 */
	public final void refresh() {
		pageLayout.removeAllViews();
		pageLayouts.clear();
		for (int i = 0; i < Configure.countPages; i++) {
			RelativeLayout page = new RelativeLayout(getActivity());
			pageLayouts.add(page);
			pageLayout.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		AppState.slaves.clear();
		DeviceView.reset();
		String table = "RC_" + AppState.primaryGroup.id;
		if (AppState.deviceManager.isTableExist(table)) {
			for (ComponentData data : AppState.deviceManager.getAllFromComponentTable(table)) {
				DeviceView view = new DeviceView(getActivity());
				view.setData(data);
				view.setOnViewClickListener(this);
				view.setOnViewActionListener(this);
				view.name = AppState.deviceManager.getKeyName("KEY_" + AppState.primaryGroup.id + "_"
						+ view.deviceId, view.keyIndex);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						view.bounds.right - view.bounds.left, view.bounds.bottom - view.bounds.top);
				params.leftMargin = view.bounds.left;
				params.topMargin = view.bounds.top;
				pageLayouts.get(view.pageIndex).addView(view, params);
				AppState.slaves.add(view);
			}
		}
		pageLayout.scrollToPage(Configure.curentPage);
	}

	/**
	 * Theme by AppState.theme 0, 1 or 2: header bar, title and label colours, header buttons
	 * and the page background, which is the panel's stored image when it has one. Any other value
	 * keeps the layout's header on a plain white page.
	 */
	private void applyTheme() {
		int theme = AppState.theme;
		if (theme < 0 || theme > 2) {
			backgroundLayout.setBackgroundColor(Color.WHITE);
			return;
		}
		int[] bars = { R.drawable.header_gy_bar, R.drawable.qxdhl, R.drawable.ios7dhl };
		int[] backgrounds = { R.drawable.gybg, R.drawable.qxbg, R.drawable.ios7bg };
		int[] scenes = { R.drawable.header_gy_scene_selector, R.drawable.header_qx_scene_selector,
				R.drawable.header_ios7_scene_selector };
		int[] remotes = { R.drawable.header_gy_mobile_selector, R.drawable.header_qx_mobile_selector,
				R.drawable.header_ios7_mobile_selector };
		int[] colours = { Color.WHITE, Color.GRAY, getResources().getColor(R.color.ios7_blue) };
		headerLayout.setBackgroundResource(bars[theme]);
		titleView.setTextColor(colours[theme]);
		// The labels stay white on the dark bar and are dark grey on the light ones.
		int labelColour = theme == 0 ? Color.WHITE : Color.DKGRAY;
		((TextView) rootView.findViewById(R.id.text_header_node)).setTextColor(labelColour);
		((TextView) rootView.findViewById(R.id.text_header_menu)).setTextColor(labelColour);
		sceneButton.setImageDrawable(null);
		sceneButton.setBackgroundResource(scenes[theme]);
		remoteButton.setImageDrawable(null);
		remoteButton.setBackgroundResource(remotes[theme]);
		if (AppState.primaryGroup.bg > 0) {
			backgroundLayout.setBackgroundDrawable(new BitmapDrawable(
					AppState.imageDatabase.getImage(AppState.primaryGroup.bg)));
		} else {
			backgroundLayout.setBackgroundResource(backgrounds[theme]);
		}
	}

	/**
	 * A tap sends the key's stored frames through SendDataThread: the one code of a key that holds
	 * one (data type 1), or as many as the key's frame count when it holds a sequence (type 2). A
	 * tap while frames are still being sent does nothing.
	 */
	@Override
	public void onViewClick(DeviceView view, int keyIndex) {
		AppState.mainView = view;
		if (sending) {
			return;
		}
		String keyTable = "KEY_" + AppState.primaryGroup.id + "_" + view.deviceId;
		KeyData key = AppState.deviceManager.getOneRecordFromKey(keyTable, keyIndex);
		SlaveInfo request = new SlaveInfo();
		request.type = AppState.deviceManager.getKeyDataType(keyTable, keyIndex) == 2 ? key.vcount : 1;
		request.version = key.pos;
		view.frameCount = request.type;
		view.version = request.version;
		new SendDataThread(this, request, keyTable, keyIndex, AppState.primaryGroup.id,
				view.deviceId, keyIndex).start();
	}

	/**
	 * Holding a key resends its stored code through PollDataThread until the key is let go.
	 */
	@Override
	public void onViewAction(DeviceView view, int actionType) {
		if (actionType == MotionEvent.ACTION_DOWN) {
			AppState.mainView = view;
			stopped = false;
			new PollDataThread(this, "KEY_" + AppState.primaryGroup.id + "_" + view.deviceId,
					view.keyIndex).start();
		} else if (actionType == MotionEvent.ACTION_UP) {
			stopped = true;
		}
	}

	/**
	 * Opens the panel editor (request 2) on the current panel from its first page, the pages
	 * emptied first, as the main menu's edit item does.
	 */
	void openEditor() {
		checkSession();
		if (AppState.primaryGroup.id < 0) {
			return;
		}
		Configure.curentEditPage = 0;
		for (RelativeLayout page : pageLayouts) {
			page.removeAllViews();
		}
		Intent intent = new Intent();
		intent.setClass(AppState.smartHome, EditMain.class);
		startActivityForResult(intent, 2);
	}

	/**
	 * 2: back from the panel editor, which left the pages empty: they are built again, as after
	 * 20, the settings, which may change the page's look. 3: the gateway password typed for the
	 * editor (CustomInput, INPUT_TYPE 8); the editor opens when it is the gateway's. 16: back from
	 * device management. 23, the offline timers, changes nothing on the page.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 || requestCode == 20) {
			initPages();
		} else if (requestCode == 3 && resultCode == 3) {
			// Text that does not parse reads as 0, which no set password is.
			int value = 0;
			try {
				value = Integer.parseInt(data.getExtras().getString("INPUT_TEXT"));
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
			DeviceData gateway = AppState.deviceManager.getChooseFromDevieList();
			if (value == gateway.passwd) {
				openEditor();
			} else {
				showMessage(getResources().getString(R.string.home_password_wrong));
			}
		} else if (requestCode == 16) {
			openingDevices = false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.smart_main, container, false);
		remoteButton = (ImageView) rootView.findViewById(R.id.image_header_remote);
		remoteButton.setOnClickListener(new ActionOneClickListener(this));
		sceneButton = (ImageView) rootView.findViewById(R.id.image_header_scene);
		sceneButton.setOnClickListener(new ActionTwoClickListener(this));
		titleView = (TextView) rootView.findViewById(R.id.text_header_name);
		titleView.setOnClickListener(new EmptyClickListener2(this));
		titleView.setOnTouchListener(new MainTouchListener(this));
		rootView.findViewById(R.id.text_header_node).setOnClickListener(new DeviceListRefreshListener(this));
		rootView.findViewById(R.id.text_header_menu).setOnClickListener(new MainOptionClickListener(this));
		headerLayout = (RelativeLayout) rootView.findViewById(R.id.linearLayout_header);
		backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.smart_home_bg);
		pageLayout = (ScrollLayout) rootView.findViewById(R.id.views);
		pageLayout.setRefreshListener(new MainRefreshListener(this));
		menuPopup = new DownMenu(getActivity());
		menuPopup.addItems(getResources().getStringArray(R.array.home_menu));
		menuPopup.setItemClickListener(new MainMenuClickListener(this));
		slavePopup = new DownMenu(getActivity());
		popupListener = new MainItemClickListener(this);
		initPages();
		return rootView;
	}
}
