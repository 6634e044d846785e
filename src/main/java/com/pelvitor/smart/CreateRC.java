/*
 * Builds the form for a remote or a panel. onCreate fills the choosers' data (device types, rooms
 * from the gateway-box list, the node list), sizes the icon strip and its slide animations, and,
 * when editing, copies the existing group into the fields. The choosers, the name input and the
 * picture menus write back into these fields, and refreshAddColor fades or shows the tick. save
 * checks the fields in a fixed order, stores a newly picked picture, then updates or inserts the
 * RC_MAIN row, gives a new row its RC_<id> component table, and finishes with result 5.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.custom.CustomDialogBuilder;
import com.pelvitor.smart.custom.DialogHelper;
import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DeviceData;
import com.pelvitor.smart.util.LeftItemData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates or edits a remote control (VALUE 1) or a panel (VALUE 2, type 7). An ACTION extra of 1
 * edits AppState.primaryGroup; any other value creates a new one. The remote is saved in RC_MAIN,
 * its background picture in the image database (id in RC_MAIN.extra), then result 5 is returned.
 */
public class CreateRC extends Activity implements OnClickListener {

	TextView deviceText, nameText, roomText, gatewayText;
	ImageView deviceImage, iconButton, systemImage;
	private ImageView tickView;
	/*** 标题栏，裁剪高度要减去它的高度 ***/
	View headerView;
	/**
	 * These are the row labels of the three choosers; the order of deviceNames is the device type
	 * number, which also indexes AppState.deviceIcons.
	 */
	String[] deviceNames, roomNames, gatewayNames;
	/*** 设备类型序号，-1为未选 ***/
	int deviceIndex = -1;
	/*** 房间(网关盒)序号，-1为未选 ***/
	int roomIndex = -1;
	int deviceType;
	String deviceName;
	Dialog chooseDialog;
	List<NodeInfo> nodes;
	/*** 发码的模块地址，0为网关 ***/
	byte gatewayAddress;
	/**
	 * Path of the camera or cropper output, relative to the external storage root; it is deleted
	 * on back and on save.
	 */
	String tempImagePath;
	int aspectX, aspectY, outputX, outputY;

	HorizontalScrollView scrollView;
	TranslateAnimation hideAnimation;
	TranslateAnimation showAnimation;
	/*** 图标条是否隐藏 ***/
	boolean iconStripHidden;
	/**
	 * 0 means no icon was picked; negative values are built-in icons, with iconId + 100 indexing
	 * AppState.deviceIcons, so -100 is the first icon.
	 */
	int iconId;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;

	/**
	 * 1 edits AppState.primaryGroup; anything else, including the default -1, creates a new row.
	 */
	private int action;
	/**
	 * 1 for a remote, 2 for a panel; a missing extra counts as 1.
	 */
	private int value;
	/**
	 * The name at the start of an edit, so that keeping the same name is not reported as a
	 * duplicate.
	 */
	private String originalName;
	private List<DeviceData> rooms;
	/*** 新选的背景图片，保存时存入图片库 ***/
	private Bitmap background;
	/*** 已存的背景图片ID，0为没有 ***/
	private int backgroundId;
	/**
	 * Rows of the icon menu and the picture menu, each ending with a cancel row; built once in
	 * onCreate and shown through DialogHelper.showMenu.
	 */
	private final ArrayList<CustomDialog2> iconMenu = new ArrayList<CustomDialog2>();
	private final ArrayList<CustomDialog2> imageMenu = new ArrayList<CustomDialog2>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_create_rc);
		findViewById(R.id.image_header_back).setOnClickListener(this);
		tickView = (ImageView) findViewById(R.id.image_header_tick);
		tickView.setOnClickListener(this);
		headerView = findViewById(R.id.layout_rc_header);
		deviceImage = (ImageView) findViewById(R.id.image_rc_type);
		deviceText = (TextView) findViewById(R.id.textview_rc_type);
		findViewById(R.id.layout_rc_type).setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.textview_rc_name);
		nameText.setOnClickListener(this);
		roomText = (TextView) findViewById(R.id.textview_rc_room);
		roomText.setOnClickListener(this);
		gatewayText = (TextView) findViewById(R.id.textview_rc_gateway);
		gatewayText.setOnClickListener(this);
		iconButton = (ImageView) findViewById(R.id.image_rc_icon);
		iconButton.setOnClickListener(this);
		systemImage = (ImageView) findViewById(R.id.image_rc_background);
		systemImage.setOnClickListener(this);
		// The camera and the cropper write their temp files into this folder.
		new File(Environment.getExternalStorageDirectory(), "MugaCon").mkdirs();

		deviceNames = new String[] { getString(R.string.default_tv_name), getString(R.string.default_ac_name),
				getString(R.string.default_sound_name), getString(R.string.default_outlet_name),
				getString(R.string.default_switch_name), getString(R.string.default_fan_name),
				getString(R.string.default_custom_name) };
		rooms = AppState.deviceManager.getAllFromDevieList();
		roomNames = new String[rooms.size()];
		// If several boxes have choose set to 1, the last of them becomes the default room.
		for (int i = 0; i < rooms.size(); i++) {
			roomNames[i] = rooms.get(i).name;
			// The gateway box in use is the default room.
			if (rooms.get(i).choose == 1) {
				roomIndex = i;
				roomText.setText(roomNames[i]);
			}
		}
		nodes = AppState.deviceManager.getAllFromSlaveList();

		GridView gridView = (GridView) findViewById(R.id.gridview_rc_icon);
		// One column per built-in icon keeps all icons in a single row inside the horizontal
		// scroll view.
		gridView.setNumColumns(AppState.deviceIcons.length);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollview_rc_icon);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		LayoutParams params = (LayoutParams) gridView.getLayoutParams();
		// Each cell is a third of the screen after 10 pixels of margin on each side; a 1080-pixel
		// screen gives (1080 - 20) / 3 = 353 pixels per icon, so three icons are in view at a
		// time.
		params.width = ((metrics.widthPixels - 10 * 2) / 3) * AppState.deviceIcons.length;
		gridView.setLayoutParams(params);
		gridView.setGravity(Gravity.CENTER);
		gridView.setAdapter(new CreateRcIconAdapter(this, this));
		editor = getSharedPreferences("position", Context.MODE_PRIVATE).edit();
		gridView.setOnItemSelectedListener(new CreateRcPositionListener(this));
		gridView.setOnItemClickListener(new CreateRcIconClickListener(this));
		// The icon strip starts hidden.
		scrollView.setVisibility(View.GONE);
		iconStripHidden = true;
		// Slides the strip out by a full screen width to the right over 600 ms; fillAfter keeps it
		// where the slide ends.
		hideAnimation = new TranslateAnimation(0, metrics.widthPixels, 0, 0);
		hideAnimation.setDuration(600);
		hideAnimation.setFillBefore(true);
		hideAnimation.setFillAfter(true);
		hideAnimation.setAnimationListener(new CreateRcHideListener(this));
		// The mirror of the hide slide: the strip comes in from one screen width to the right.
		showAnimation = new TranslateAnimation(metrics.widthPixels, 0, 0, 0);
		showAnimation.setDuration(600);
		showAnimation.setFillBefore(true);
		showAnimation.setFillAfter(true);

		iconMenu.add(new CreateRCPanelToggleDialog(this));
		iconMenu.add(new CustomDialog2(R.string.custom_cancel, R.layout.custom_dialog_cancel));
		imageMenu.add(new CreateRCCaptureDialog(this));
		imageMenu.add(new CreateRCGalleryDialog(this));
		imageMenu.add(new CreateRCLocalImageDialog(this));
		imageMenu.add(new CreateRCSystemImageDialog(this));
		imageMenu.add(new CustomDialog2(R.string.custom_cancel, R.layout.custom_dialog_cancel));

		action = getIntent().getIntExtra("ACTION", -1);
		value = getIntent().getIntExtra("VALUE", 1);
		if (value == 2) {
			// A panel has no device type.
			findViewById(R.id.layout_rc_type).setVisibility(View.GONE);
			((TextView) findViewById(R.id.text_header_name)).setText(R.string.create_panel_title);
		}
		if (action == 1) {
			LeftItemData group = AppState.primaryGroup;
			originalName = group.name;
			deviceName = group.name;
			nameText.setText(deviceName);
			// Only types 0 to 6 match a device name. A panel's type 7 falls outside the 7 names,
			// so editing a panel leaves the type unset, which save allows for VALUE 2.
			if (group.type >= 0 && group.type < deviceNames.length) {
				deviceIndex = group.type;
				deviceType = deviceIndex - 100;
				deviceText.setText(deviceNames[deviceIndex]);
				deviceImage.setImageResource(AppState.deviceIcons[deviceIndex]);
			}
			iconId = group.icon;
			if (iconId < 0) {
				iconButton.setImageResource(AppState.deviceIcons[iconId + 100]);
			}
			// Address 0 is the gateway itself; any other address is looked up in the node list as
			// an unsigned value, so 0x80 is read as 128.
			gatewayAddress = group.addr;
			gatewayText.setText(group.addr == 0 ? gatewayName()
					: AppState.deviceManager.getNameFromSlaveList(group.addr & 0xff));
			// Kept so that save writes the old picture id again, unless a new picture replaces it
			// or the system image is chosen.
			backgroundId = group.bg;
			if (backgroundId > 0) {
				systemImage.setImageBitmap(AppState.imageDatabase.getImage(backgroundId));
			}
		} else if (value == 2) {
			deviceName = getString(R.string.default_panel_name);
			nameText.setText(deviceName);
		}
		// Sets the tick's first look: it stays faded until the type (remotes only), the room and
		// the sender are all filled.
		refreshAddColor();
	}

	/**
	 * Row 0 of the gateway chooser: the chosen room's gateway, else the gateway in use, else the
	 * plain gateway label.
	 */
	private String gatewayName() {
		if (roomIndex >= 0) {
			return roomNames[roomIndex];
		}
		DeviceData gateway = AppState.deviceManager.getChooseFromDevieList();
		return gateway != null ? gateway.name : getString(R.string.create_rc_gateway);
	}

	/**
	 * Opens a fresh untitled list dialog on each call and keeps it in chooseDialog, replacing the
	 * previous reference.
	 */
	private void showChooser(String[] names, AdapterView.OnItemClickListener listener) {
		chooseDialog = new Dialog(this);
		chooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		chooseDialog.setContentView(R.layout.popup_dialog);
		ListView list = (ListView) chooseDialog.findViewById(R.id.lv_dialog);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.popup_text, R.id.tv_text, names));
		list.setOnItemClickListener(listener);
		chooseDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_header_back:
			// Leaving by the back arrow drops any temp picture and sets no result, so the caller
			// gets RESULT_CANCELED.
			deleteTempImage();
			finish();
			break;
		case R.id.image_header_tick:
			save();
			break;
		case R.id.layout_rc_type:
			showChooser(deviceNames, new CreateRCDeviceItemClickListener(this));
			break;
		case R.id.textview_rc_room:
			showChooser(roomNames, new CreateRCRoomItemClickListener(this));
			break;
		case R.id.textview_rc_gateway:
			// Rebuilt on every tap so that row 0 follows the room chosen since; node rows start at
			// 1, one past their index in nodes.
			gatewayNames = new String[nodes.size() + 1];
			gatewayNames[0] = gatewayName();
			for (int i = 0; i < nodes.size(); i++) {
				gatewayNames[i + 1] = nodes.get(i).label;
			}
			showChooser(gatewayNames, new CreateRCGatewayItemClickListener(this));
			break;
		case R.id.textview_rc_name:
			Bundle bundle = new Bundle();
			// CustomInput gets the current name to edit; its reply is read in onActivityResult
			// under result code 3.
			bundle.putInt("INPUT_TYPE", 0);
			bundle.putString("INPUT_CONTEXT", nameText.getText().toString());
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(this, CustomInput.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.image_rc_icon:
			DialogHelper.showMenu(this, iconMenu);
			break;
		case R.id.image_rc_background:
			DialogHelper.showMenu(this, imageMenu);
			break;
		}
	}

	/**
	 * Checks type (panels have none), room, sender and name in that order, showing the first
	 * failing one's dialog; otherwise stores the picture and the remote, and returns result 5.
	 */
	private void save() {
		// The dialog ids match the cases of onCreateDialog: 3 type, 4 room, 5 sender, 1 blank
		// name, 2 duplicate name.
		if (value != 2 && deviceIndex < 0) {
			showDialog(3);
		} else if (roomIndex < 0) {
			showDialog(4);
		} else if (gatewayText.getText().length() == 0) {
			showDialog(5);
		} else if (deviceName == null || deviceName.trim().length() == 0) {
			showDialog(1);
		} else if (AppState.deviceManager.isRCExist(deviceName) > 0
				&& !(action == 1 && deviceName.equals(originalName))) {
			// Reached when isRCExist is above 0, unless this is an edit that keeps its name, such
			// as TV staying TV.
			showDialog(2);
		} else {
			int type = value == 2 ? 7 : deviceIndex;
			// An icon never picked is the type's own icon, AppState.deviceIcons[type].
			if (iconId == 0) {
				iconId = type - 100;
			}
			// Only a newly picked picture is inserted, as JPEG at quality 85; otherwise
			// backgroundId keeps the stored or cleared value.
			if (background != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				background.compress(Bitmap.CompressFormat.JPEG, 85, baos);
				backgroundId = AppState.imageDatabase.insertImage(baos);
			}
			deleteTempImage();
			if (action == 1) {
				AppState.deviceManager.updateRC_MAIN(AppState.primaryGroup.id, deviceName, iconId, type,
						gatewayAddress, backgroundId, AppState.primaryGroup.theme);
			} else {
				// The new remote takes one past the highest sequence number in RC_MAIN.
				int sequence = AppState.deviceManager.getSequenceMax("RC_MAIN") + 1;
				int id = AppState.deviceManager.insertToRC_MAIN(type, iconId, deviceName, Configure.defaultPages,
						gatewayAddress, backgroundId, 0, sequence);
				// The component table is named after the new row id; EditMain opens it as RC_ plus
				// the group id.
				AppState.deviceManager.createComponentTable("RC_" + id);
			}
			setResult(5);
			finish();
		}
	}

	/**
	 * The tick is drawn solid once every choice is made, faded before.
	 */
	void refreshAddColor() {
		boolean ready = (value == 2 || deviceIndex >= 0) && roomIndex >= 0
				&& gatewayText.getText().length() > 0;
		tickView.setAlpha(ready ? 1.0f : 0.4f);
	}

	void deleteTempImage() {
		// There is nothing to delete when tempImagePath was never set.
		if (tempImagePath != null) {
			new File(Environment.getExternalStorageDirectory(), tempImagePath).delete();
		}
	}

	void clearImageSource() {
		// Clearing both means save stores no picture and writes id 0, the system background.
		background = null;
		backgroundId = 0;
	}

	/**
	 * Decodes a picture at a sample size that keeps it about the screen's width.
	 */
	private Bitmap decode(Uri uri) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
		int width = getResources().getDisplayMetrics().widthPixels;
		// A 3000-pixel-wide picture on a 1080-pixel screen gives 3000 / 1080 = 2; the inner max
		// keeps a zero width from dividing by zero.
		options.inSampleSize = Math.max(1, options.outWidth / Math.max(1, width));
		options.inJustDecodeBounds = false;
		// The picture is opened a second time because the bounds pass has already read the first
		// stream.
		return BitmapFactory.decodeStream(getContentResolver().openInputStream(uri), null, options);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CustomInput answers with result code 3 and the text under INPUT_TEXT.
		if (resultCode == 3) {
			deviceName = data.getExtras().getString("INPUT_TEXT");
			nameText.setText(deviceName);
			return;
		}
		// Any cancelled picture request stops here, keeping the previous background.
		if (resultCode != RESULT_OK) {
			return;
		}
		Uri uri = null;
		if (requestCode == 12 || requestCode == 14) {
			// The camera and the cropper wrote tempImagePath.
			uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempImagePath));
		} else if (requestCode == 13) {
			// For a gallery pick, the content URI comes with the reply.
			uri = data.getData();
		}
		if (uri == null) {
			return;
		}
		// A file that cannot be opened is only logged, and the previous picture stays.
		try {
			background = decode(uri);
			systemImage.setImageBitmap(background);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Activity.showDialog builds each id's dialog once through this method and then reuses it;
		// unknown ids give null.
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle(getString(R.string.error_tip));
		switch (id) {
		case 1:
			builder.setMessage(getString(R.string.rc_name_blank));
			builder.setPositiveButton(getString(R.string.confirm), new CreateRCFirstDismissListener(this));
			break;
		case 2:
			builder.setMessage(getString(R.string.rc_name_same));
			builder.setPositiveButton(getString(R.string.confirm), new CreateRCSecondDismissListener(this));
			break;
		case 3:
			builder.setMessage(getString(R.string.rc_type_blank));
			builder.setPositiveButton(getString(R.string.confirm), new CreateRCThirdDismissListener(this));
			break;
		case 4:
			builder.setMessage(getString(R.string.rc_room_blank));
			builder.setPositiveButton(getString(R.string.confirm), new CreateRCFourthDismissListener(this));
			break;
		case 5:
			builder.setMessage(getString(R.string.rc_gateway_blank));
			builder.setPositiveButton(getString(R.string.confirm), new CreateRCFifthDismissListener(this));
			break;
		default:
			return null;
		}
		return builder.create();
	}
}
