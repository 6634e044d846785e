/*
 * Builds the right-hand menu view and sends each item to another screen or action. The edit, info,
 * carry and delete items share the onClick switch at the bottom. The other items each get their
 * own listener that starts an activity, some through startActivityForResult with a request code.
 * Every path reads or changes shared state through GlobalVars, mainly the main activity in
 * mContext with its viewPageFragment and leftFragment, and the current item in currentRC.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvitor.smart.p2pcam264.CamerasListActivity;
import com.pelvitor.smart.util.DeviceData;
import com.pelvitor.smart.util.GlobalVars;
import com.pelvitor.smart.util.LeftItemData;

public class RightMenuFragment extends Fragment implements OnClickListener {

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the container's layout params are not
		// applied; the returned view is attached by the fragment machinery.
		View rootView = inflater.inflate(
				R.layout.fragment_right_menu, null);
		// 编辑
		LinearLayout menuEdit = (LinearLayout) rootView
				.findViewById(R.id.menu_layout_edit);
		menuEdit.setOnClickListener(this);

		// 属性
		LinearLayout menuInfo = (LinearLayout) rootView
				.findViewById(R.id.menu_layout_info);
		menuInfo.setOnClickListener(this);

		// 结转
		LinearLayout menuCarry = (LinearLayout) rootView
				.findViewById(R.id.menu_layout_carry);
		menuCarry.setOnClickListener(this);

		// 删除
		LinearLayout menuDel = (LinearLayout) rootView
				.findViewById(R.id.menu_layout_delete);
		menuDel.setOnClickListener(this);

		// 管理设备
		LinearLayout buttonManageDev = (LinearLayout) rootView
				.findViewById(R.id.menu_manage_devices);
		buttonManageDev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, DevicesTab.class);
				// The flag is set on the shared page fragment before the launch, so it is already
				// true while DevicesTab runs and when request code 16 comes back.
				GlobalVars.mContext.viewPageFragment.isChooseDevice = true;
				startActivityForResult(intent, 16);

			}
		});

		// 设置
		LinearLayout buttonSetButton = (LinearLayout) rootView
				.findViewById(R.id.menu_setting);
		buttonSetButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, Mysetting.class);
				// Request code 20 marks a return from the settings screen.
				startActivityForResult(intent, 20);
			}
		});

		// 分享
		LinearLayout buttonShareRC = (LinearLayout) rootView
				.findViewById(R.id.menu_share_rc);
		buttonShareRC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The bundle is empty, so NeighboursList receives no values from this menu.
				Bundle b = new Bundle();
				intent.putExtras(b);
				intent.setClass(GlobalVars.mContext, NeighboursList.class);
				startActivity(intent);
			}
		});

		// 系统物联
        LinearLayout buttonOffline = (LinearLayout)rootView.findViewById(R.id.menu_offline);
        buttonOffline.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                intent.setClass(GlobalVars.mContext, OfflineTimingList.class);
                // Request code 23 marks a return from OfflineTimingList.
                startActivityForResult(intent, 23);
			}   
        });

		// 摄像头
		LinearLayout buttonCamera = (LinearLayout) rootView
				.findViewById(R.id.menu_camera);
		buttonCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The null check covers the case where no camera has been opened on the page yet.
				if (GlobalVars.mContext.viewPageFragment.mCamera != null) {
					// 挂断当前看到的摄像头
					GlobalVars.mContext.viewPageFragment.mCamera.disconnect();
				}
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, CamerasListActivity.class);
				startActivity(intent);
			}
		});

		// 帮助
		LinearLayout buttonHelp = (LinearLayout) rootView
				.findViewById(R.id.menu_help);
		buttonHelp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, WebBrowser.class);
				startActivity(intent);
			}
		});

		// 灯光系统
		LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.light);
        AnimationUtils.loadAnimation(GlobalVars.mContext, R.anim.translatey);
        findView(rootView);

		return rootView;
	}

	private void findView(View rootView) {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the four ids registered with this listener reach the switch; any other id falls to
		// default and does nothing.
		switch (id) {
		case R.id.menu_layout_edit:
			// Items of type 7 or 9 cannot be edited here, so the case ends with no action.
			if (GlobalVars.currentRC.type == 7)
				break;
			if (GlobalVars.currentRC.type == 9)
				break;
			// With no chosen device the editor opens directly. With a device, a nonzero passwd
			// sends the user to CustomInput first instead of to the editor.
			DeviceData dev = GlobalVars.d.getChooseFromDevieList();
			if (dev == null) {
				// calculateScreen runs before the id check, so it also runs when a negative
				// currentRC id then stops the case.
				GlobalVars.mContext.viewPageFragment.calculateScreen();
				if (GlobalVars.currentRC.id < 0)
					break;
				// The edit page index goes back to the first page and every page layout in
				// linearList is emptied before EditMain opens with request code 2.
				Configure.curentEditPage = 0;
				for (int i = 0; i < GlobalVars.mContext.viewPageFragment.linearList
						.size(); i++) {
					RelativeLayout r = GlobalVars.mContext.viewPageFragment.linearList
							.get(i);
					r.removeAllViews();
				}
				Intent intent = new Intent();
				intent.setClass(GlobalVars.mContext, EditMain.class);
				startActivityForResult(intent, 2);
				break;
			}
			// A passwd of 0 skips the prompt and follows the same steps as the no-device branch
			// above.
			int passwd = dev.passwd;
			if (passwd != 0) {
				Bundle b = new Bundle();
				// INPUT_TYPE 8 with request code 3 tells this input request apart from others that
				// reuse CustomInput.
				b.putInt("INPUT_TYPE", 8);
				Intent intent = new Intent();
				intent.putExtras(b);
				intent.setClass(GlobalVars.mContext, CustomInput.class);
				startActivityForResult(intent, 3);
				break;
			}
			GlobalVars.mContext.viewPageFragment.calculateScreen();
			if (GlobalVars.currentRC.id < 0)
				break;
			Configure.curentEditPage = 0;
			for (int i = 0; i < GlobalVars.mContext.viewPageFragment.linearList
					.size(); i++) {
				RelativeLayout r = GlobalVars.mContext.viewPageFragment.linearList
						.get(i);
				r.removeAllViews();
			}
			Intent intent = new Intent();
			intent.setClass(GlobalVars.mContext, EditMain.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.menu_layout_info:
			// currentItem gets the position of the first entry whose id matches currentRC,
			// searched in panelListData for type 7 and rcListData otherwise. If nothing matches,
			// it keeps its earlier value.
			GlobalVars.mContext.leftFragment.currentListItem = GlobalVars.currentRC;
			if (GlobalVars.currentRC.type == 7) {
				for (int i = 0; i < GlobalVars.mContext.leftFragment.panelListData
						.size(); i++) {
					LeftItemData data = GlobalVars.mContext.leftFragment.panelListData
							.get(i);
					if (data.id == GlobalVars.currentRC.id) {
						GlobalVars.mContext.leftFragment.currentItem = i;
						break;
					}
				}
			} else {
				for (int i = 0; i < GlobalVars.mContext.leftFragment.rcListData
						.size(); i++) {
					LeftItemData data = GlobalVars.mContext.leftFragment.rcListData
							.get(i);
					if (data.id == GlobalVars.currentRC.id) {
						GlobalVars.mContext.leftFragment.currentItem = i;
						break;
					}
				}
			}
			Intent intent_info = new Intent();
			// Both cases send ACTION 1; VALUE is 2 for type 7 and 1 for all other types, and the
			// result returns with request code 5.
			if (GlobalVars.currentRC.type == 7) {
				intent_info.putExtra("ACTION", 1);
				intent_info.putExtra("VALUE", 2);
			} else {
				intent_info.putExtra("ACTION", 1);
				intent_info.putExtra("VALUE", 1);
			}
			intent_info.setClass(GlobalVars.mContext, CreateRC.class);
			startActivityForResult(intent_info, 5);
			break;
		case R.id.menu_layout_carry:
			GlobalVars.mContext.leftFragment.currentListItem = GlobalVars.currentRC;
			Intent intent_carry = new Intent();
			Bundle b = new Bundle();
			// CarriersList gets CHOOSE_CARRIER 1 and the id of the current list item, and answers
			// with request code 18.
			b.putInt("CHOOSE_CARRIER", 1);
			b.putInt("ID", GlobalVars.mContext.leftFragment.currentListItem.id);
			intent_carry.putExtras(b);
			intent_carry.setClass(GlobalVars.mContext, CarriersList.class);
			startActivityForResult(intent_carry, 18);
			break;
		case R.id.menu_layout_delete:
			// 是否删除
			if (GlobalVars.currentRC.id == -1)
				break;
			// Dialog 36 is shown by the main activity. Only an id of exactly -1 is skipped here,
			// while editing stops for any negative id.
			GlobalVars.mContext.showDialog(36);
			break;
		default:
			break;
		}
	}
}
