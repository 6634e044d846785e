/*
 * Builds a paged board of device views for the secondary group and hands the clicked key's data
 * back to the hosting activity. onCreateView wires the header, calls initPages to size and create
 * empty page containers, then refreshPages to rebuild DeviceView objects from the group's
 * component table and place each one on its page. A click goes to onViewClick: in debug mode it
 * packs stored IR data, and in bound mode it packs a five-byte address. It puts the result in a
 * "LIST_CODEC" list and finishes the activity. All shared state lives in AppState and Configure
 * statics, and initPages must run before refreshPages because only initPages assigns pageLayout.
 */
package com.pelvitor.smart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.ComponentData;
import com.pelvitor.smart.util.KeyData;
import com.pelvitor.smart.util.OnRefreshListener;
import com.pelvitor.smart.util.OnViewActionListener;
import com.pelvitor.smart.util.OnViewClickListener;
import com.pelvitor.smart.views.DeviceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that lays device views out one page per container and hands the chosen key back through
 * AppState.smartHomeChoose with result code 24. Paging state lives in the static Configure
 * chooser fields, not in this instance.
 */
public class SmartMainChoose extends Fragment implements OnViewActionListener,
		OnRefreshListener, OnViewClickListener {

	/**
	 * Cleared in onCreateView together with scrolling and pageChanged.
	 */
	public boolean locked;
	public boolean pageChanged;
	List<NodeInfo> slaveList;
	private View rootView;
	/**
	 * Created at the end of onCreateView, after the pages are filled.
	 */
	DownMenu slavePopup;
	public RelativeLayout backgroundLayout;
	private ScrollLayoutChoose pageLayout;
	public TextView titleView;
	public RelativeLayout headerLayout;
	public ImageView sceneButton, remoteButton;
	String[] slaveNameArray;
	public boolean scrolling;
	/**
	 * Activities that can handle ACTION_RECOGNIZE_SPEECH, queried once in onCreateView; an empty
	 * list means none is installed.
	 */
	public List speechActivities;
	/**
	 * One RelativeLayout per page, indexed by DeviceView.pageIndex; initPages and refreshPages
	 * rebuild it in the same order as pageLayout's children.
	 */
	private List<RelativeLayout> pageContainers = new ArrayList<RelativeLayout>();
	AdapterView.OnItemClickListener itemClickListener = new ChoiceItemClickListener(
			this);

	/**
	 * Because fill-after is not set, the view is drawn at full alpha again once the 200 ms fade
	 * ends.
	 */
	public static void fadeOut(View view) {
		AnimationSet animator = new AnimationSet(true);
		AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
		animation.setDuration(200L);
		animator.addAnimation(animation);
		view.startAnimation(animator);
	}

	/**
	 * Page indices are zero-based.
	 */
	public static boolean isFirstPage() {
		return Configure.curentPageChoose == 0;
	}

	/**
	 * With countPagesChoose 3, this is true only when curentPageChoose is 2.
	 */
	public static boolean isLastPage() {
		return Configure.curentPageChoose == Configure.countPagesChoose - 1;
	}

	/**
	 * Rebuilds empty page containers and rewinds to page 0. A group with zero pages still gets
	 * Configure.defaultPagesChoose pages, so at least the default number of pages always exists.
	 */
	public final void initPages() {
		// Assigned only here; refreshPages dereferences pageLayout, so it fails if this has not
		// run first.
		pageLayout = (ScrollLayoutChoose) rootView.findViewById(R.id.views);
		pageLayout.removeAllViews();
		pageLayout.invalidate();
		pageLayout.setRefreshListener(new MainChoiceRefreshListener(this));
		// A stored count of 0 falls back to defaultPagesChoose, while a stored 4 builds four
		// pages.
		if (AppState.deviceManager
				.getPagesFromRC_MAIN(AppState.secondaryGroup.id) == 0) {
			Configure.countPagesChoose = Configure.defaultPagesChoose;
		} else {
			Configure.countPagesChoose = AppState.deviceManager
					.getPagesFromRC_MAIN(AppState.secondaryGroup.id);
		}
		// Rewinding here is what makes the scrollToPage call in refreshPages land on the first
		// page after a fresh init.
		Configure.curentPageChoose = 0;
		// Cleared before adding so that list index i matches the i-th child added to pageLayout.
		pageContainers.clear();
		// One params object is shared by every page container.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < Configure.countPagesChoose; i++) {
			RelativeLayout pageContainer = new RelativeLayout(
					AppState.smartHomeChoose);
			pageContainer.setLayoutParams(layoutParams);
			pageContainers.add(pageContainer);
			pageLayout.addView(pageContainer);
		}
	}

	/**
	 * Null until setListener is called; only notifyListener reads it.
	 */
	private ChoiceCallback listener;

	public final void setListener(ChoiceCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void onViewClick(DeviceView view, int keyIndex) {
		// Stored globally; record lookups below use the view's own keyIndex, while the DATA_ tags
		// use the keyIndex argument.
		AppState.pendingView = view;
		KeyData key;
		String keyTable;

		// Debug mode is checked before bound mode, and when neither flag is set a click does
		// nothing.
		if (AppState.isDebugMode) {
			// For group 5 and device 12 the table is "KEY_5_12".
			keyTable = "KEY_" + AppState.secondaryGroup.id + "_"
					+ AppState.pendingView.deviceId;
			int result = AppState.deviceManager.getKeyDataType(keyTable,
					AppState.pendingView.keyIndex);

			// Type 1 returns one data record, found under a tag ending in the record's pos;
			// keyIndex 3 and pos 7 give "DATA_5_12_3_7".
			if (result == 1) {
				key = AppState.deviceManager.getOneRecordFromKey(keyTable,
						AppState.pendingView.keyIndex);
				AppState.pendingView.frameCount = key.vcount;
				AppState.pendingView.version = key.pos;
				String dataTag = "DATA_" + AppState.secondaryGroup.id
						+ "_" + AppState.pendingView.deviceId + "_"
						+ keyIndex + "_" + AppState.pendingView.version;

				byte[] codec = AppState.deviceManager.getIrData(dataTag);
				Bundle b = new Bundle();
				Intent intent = new Intent();
				ArrayList list = new ArrayList();
				list.add(codec);
				// Both debug branches put IS_SCENE as byte 0, and the bound branch leaves it out.
				b.putByte("IS_SCENE", (byte) 0);
				b.putParcelableArrayList("LIST_CODEC", list);
				intent.putExtras(b);
				// The result is set before finish so that the caller receives it, and the flag is
				// cleared so that the next click does not re-enter this branch.
				AppState.smartHomeChoose.setResult(24, intent);
				AppState.isDebugMode = false;
				AppState.smartHomeChoose.finish();
			} else if (result == 2) {
				int pendingKeyIndex = AppState.pendingView.keyIndex;
				int groupId = AppState.secondaryGroup.id;
				int deviceId = AppState.pendingView.deviceId;
				key = AppState.deviceManager
						.getOneRecordFromKey(keyTable, pendingKeyIndex);
				AppState.pendingView.frameCount = key.vcount;
				// When vcount is above 20, nothing is returned, the activity stays open and debug
				// mode stays set.
				if (AppState.pendingView.frameCount <= 20) {
					ArrayList list = new ArrayList();
					String dataTag;
					byte[] codec;
					int version = AppState.deviceManager.getOneRecordFromKey(
							keyTable, pendingKeyIndex).pos;
					for (int i = 0; i < key.vcount; i++) {
						dataTag = "DATA_" + groupId + "_" + deviceId + "_"
								+ keyIndex + "_" + version;
						codec = AppState.deviceManager.getIrData(dataTag);
						list.add(codec);
						version++;
					}

					Bundle b = new Bundle();
					Intent intent = new Intent();
					b.putByte("IS_SCENE", (byte) 0);
					b.putParcelableArrayList("LIST_CODEC", list);
					intent.putExtras(b);
					AppState.smartHomeChoose.setResult(24, intent);
					AppState.isDebugMode = false;
					AppState.smartHomeChoose.finish();
					return;
				}
			} else {
				// Any other type shows dialog 28 and leaves isDebugMode set.
				AppState.smartHomeChoose.showDialog(28);
			}
		} else if (AppState.isBound) {
			// Bound mode returns an address rather than stored IR data, but it still copies the
			// record's vcount and pos into pendingView.
			keyTable = "KEY_" + AppState.secondaryGroup.id + "_"
					+ AppState.pendingView.deviceId;
			int result = AppState.deviceManager.getKeyDataType(keyTable,
					AppState.pendingView.keyIndex);

			if (result == 1 || result == 2) {
				key = AppState.deviceManager.getOneRecordFromKey(keyTable,
						AppState.pendingView.keyIndex);
				AppState.pendingView.frameCount = key.vcount;
				AppState.pendingView.version = key.pos;
				String dataTag = "DATA_" + AppState.secondaryGroup.id
						+ "_" + AppState.pendingView.deviceId + "_"
						+ keyIndex + "_" + AppState.pendingView.version;

				// The layout is group address (high byte, low byte), device id (high byte, low
				// byte), then keyIndex. Address 0x0102 gives data[0]=0x01 and data[1]=0x02. Only
				// the low 16 bits of each id and the low 8 bits of keyIndex are kept.
				byte[] data = new byte[5];
				data[0] = (byte) ((AppState.secondaryGroup.id & 0xFF00) >> 8);
				data[1] = (byte) ((AppState.secondaryGroup.id & 0x00FF));
				data[2] = (byte) ((AppState.pendingView.deviceId & 0xFF00) >> 8);
				data[3] = (byte) ((AppState.pendingView.deviceId & 0x00FF));
				data[4] = (byte) keyIndex;
				Bundle b = new Bundle();
				Intent intent = new Intent();
				ArrayList list = new ArrayList();
				list.add(data);
				b.putParcelableArrayList("LIST_CODEC", list);
				intent.putExtras(b);
				AppState.smartHomeChoose.setResult(24, intent);
				// Cleared before finishing so that a later click does not repeat the bound result.
				AppState.isBound = false;
				AppState.smartHomeChoose.finish();
			} else {
				// For types other than 1 and 2, dialog 28 is shown and isBound stays set.
				AppState.smartHomeChoose.showDialog(28);
			}
		}
	}

	/**
	 * titleView is assigned in onCreateView, so this must not be called before it.
	 */
	public final void setTitle(final String title) {
		titleView.setText(title);
	}

	/**
	 * Left empty, so view actions have no effect on this screen.
	 */
	@Override
	public final void onViewAction(DeviceView view, int actionType) {

	}

	/**
	 * Does nothing when no listener has been set.
	 */
	public final void notifyListener() {
		if (listener != null) {
			listener.onChoice();
		}
	}

	/**
	 * Unlike initPages, this keeps Configure.curentPageChoose and scrolls back to it once the views
	 * are re-placed. The views are made again from the secondary group's RC_ table, as the home
	 * page makes its own, and kept in AppState.slaves.
	 */
	public final void refreshPages() {
		// Needs pageLayout from initPages; the page count is reused from Configure rather than
		// re-read from the database.
		pageLayout.removeAllViews();
		pageLayout.invalidate();
		pageContainers.clear();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < Configure.countPagesChoose; i++) {
			RelativeLayout pageContainer = new RelativeLayout(
					AppState.smartHomeChoose);
			pageContainer.setLayoutParams(layoutParams);
			pageContainers.add(pageContainer);
			pageLayout.addView(pageContainer);
		}
		// Clearing the shared list first means that afterwards it holds only this group's views.
		AppState.slaves.clear();
		String table = "RC_" + AppState.secondaryGroup.id;
		// When the table is missing, the pages are left empty.
		if (AppState.deviceManager.isTableExist(table)) {
			for (ComponentData data : AppState.deviceManager.getAllFromComponentTable(table)) {
				DeviceView view = new DeviceView(AppState.smartHomeChoose);
				view.setData(data);
				view.name = AppState.deviceManager.getKeyName("KEY_"
						+ AppState.secondaryGroup.id + "_" + view.deviceId, view.keyIndex);
				AppState.slaves.add(view);
			}
		}
		for (int i = 0; i < AppState.slaves.size(); i++) {
			DeviceView view = (DeviceView) AppState.slaves.get(i);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Bounds become absolute margins and size; bounds (10,20,110,70) give leftMargin 10,
			// topMargin 20, width 100 and height 50.
			params.leftMargin = view.bounds.left;
			params.topMargin = view.bounds.top;
			params.width = (view.bounds.right - view.bounds.left);
			params.height = (view.bounds.bottom - view.bounds.top);
			// view.pageIndex must be below Configure.countPagesChoose, or get throws
			// IndexOutOfBoundsException.
			RelativeLayout target = pageContainers
					.get(view.pageIndex);
			// With no touch listener and draggable false, views can be clicked but not moved here.
			view.setOnTouchListener(null);
			view.setOnViewClickListener(this);
			view.setOnViewActionListener(this);
			view.setOnRefreshListener(this);
			DeviceView.reset();
			view.draggable = false;
			target.addView(view, params);
		}
		// Returns to the page that was showing before the rebuild.
		pageLayout.scrollToPage(Configure.curentPageChoose);
	}

	/**
	 * Left empty, so refresh requests from the views are ignored.
	 */
	@Override
	public final void onRefresh() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so any layout params on the layout's root element are not
		// applied.
		rootView = inflater
				.inflate(R.layout.activity_smart_home_choose, null);
		remoteButton = (ImageView) rootView
				.findViewById(R.id.image_header_remote);
		remoteButton.setOnClickListener(new ChoiceActionOneListener(this));
		sceneButton = (ImageView) rootView
				.findViewById(R.id.image_header_scene);
		sceneButton.setOnClickListener(new ChoiceActionTwoListener(this));
		titleView = (TextView) rootView.findViewById(R.id.text_header_name);
		// AppState.secondaryGroup must be set before this fragment is created, since its id and
		// name are read throughout.
		setTitle(AppState.secondaryGroup.name);
		titleView.setOnClickListener(new EmptyChoiceClickListener(this));
		titleView.setOnTouchListener(new ChoiceTouchListener(this));
		headerLayout = (RelativeLayout) rootView
				.findViewById(R.id.linearLayout_header);
		// initPages resets the page state, and then refreshPages places the views on the new
		// containers.
		initPages();

		locked = false;
		scrolling = false;
		pageChanged = false;
		refreshPages();
		backgroundLayout = (RelativeLayout) rootView
				.findViewById(R.id.smart_home_bg);

		speechActivities = AppState.smartHomeChoose
				.getPackageManager().queryIntentActivities(
						new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH),
						0);

		// A positive backgroundId uses a stored image as the page background. Otherwise the
		// theme's drawable is used. theme 0, 1 and 2 select themes, and any other value
		// leaves a plain white background.
		int backgroundId = AppState.secondaryGroup.bg;
		if (backgroundId > 0) {
			if (AppState.theme == 0) {
				headerLayout.setBackgroundResource(R.drawable.header_gy_bar);
				rootView.findViewById(R.id.smart_home_bg)
						.setBackgroundDrawable(new BitmapDrawable(
								AppState.imageDatabase.getImage(backgroundId)));
				titleView.setTextColor(Color.WHITE);
			} else if (AppState.theme == 1) {
				headerLayout.setBackgroundResource(R.drawable.qxdhl);
				rootView.findViewById(R.id.smart_home_bg)
						.setBackgroundDrawable(new BitmapDrawable(
								AppState.imageDatabase.getImage(backgroundId)));
				titleView.setTextColor(Color.GRAY);
			} else if (AppState.theme == 2) {
				headerLayout.setBackgroundResource(R.drawable.ios7dhl);
				rootView.findViewById(R.id.smart_home_bg)
						.setBackgroundDrawable(new BitmapDrawable(
								AppState.imageDatabase.getImage(backgroundId)));
				titleView.setTextColor(getResources().getColor(
						R.color.ios7_blue));
			} else {
				rootView.findViewById(R.id.smart_home_bg)
						.setBackgroundColor(Color.WHITE);
			}
		} else if (AppState.theme == 0) {
			headerLayout.setBackgroundResource(R.drawable.header_gy_bar);
			rootView.findViewById(R.id.smart_home_bg)
					.setBackgroundResource(R.drawable.gybg);
			titleView.setTextColor(Color.WHITE);
		} else if (AppState.theme == 1) {
			headerLayout.setBackgroundResource(R.drawable.qxdhl);
			rootView.findViewById(R.id.smart_home_bg)
					.setBackgroundResource(R.drawable.qxbg);
			titleView.setTextColor(Color.GRAY);
		} else if (AppState.theme == 2) {
			headerLayout.setBackgroundResource(R.drawable.ios7dhl);
			rootView.findViewById(R.id.smart_home_bg)
					.setBackgroundResource(R.drawable.ios7bg);
			titleView.setTextColor(getResources()
					.getColor(R.color.ios7_blue));
		} else {
			rootView.findViewById(R.id.smart_home_bg)
					.setBackgroundColor(Color.WHITE);
		}
		// Re-applies the header and swaps the button images for theme selectors. For a theme
		// outside 0..2, the header and buttons keep their layout defaults.
		if (AppState.theme == 0) {
			headerLayout.setBackgroundResource(R.drawable.header_gy_bar);
			titleView.setTextColor(Color.WHITE);
			sceneButton
					.setImageDrawable(null);
			sceneButton.setBackgroundResource(R.drawable.header_gy_scene_selector);
			remoteButton
					.setImageDrawable(null);
			remoteButton.setBackgroundResource(R.drawable.header_gy_mobile_selector);
		} else if (AppState.theme == 1) {
			headerLayout.setBackgroundResource(R.drawable.qxdhl);
			titleView.setTextColor(Color.GRAY);
			sceneButton
					.setImageDrawable(null);
			sceneButton.setBackgroundResource(R.drawable.header_qx_scene_selector);
			remoteButton
					.setImageDrawable(null);
			remoteButton.setBackgroundResource(R.drawable.header_qx_mobile_selector);
		} else if (AppState.theme == 2) {
			headerLayout.setBackgroundResource(R.drawable.ios7dhl);
			titleView.setTextColor(getResources().getColor(
					R.color.ios7_blue));
			sceneButton
					.setImageDrawable(null);
			sceneButton.setBackgroundResource(R.drawable.header_ios7_scene_selector);
			remoteButton
					.setImageDrawable(null);
			remoteButton.setBackgroundResource(R.drawable.header_ios7_mobile_selector);
		}

		// Built after the theme is applied, using the activity as context.
		slavePopup = new DownMenu(AppState.smartHomeChoose);
		return rootView;
	}
}
