/*
 * Lets the user build a scene as a list of SceneStep rows shown through SceneStepAdapter, and
 * walks them through learning each step. The ACTION extra decides in onCreate how the list starts:
 * rows rebuilt from stored scene elements, the list left as it is, or one blank row. onStudyEvent
 * moves studyState through the walkthrough, picking a tip from tipStrings and appending a row at
 * each move. Button clicks post messages to a SceneStudyWrapper running on its own thread. The
 * activity handler is published through AppState, and a broadcast receiver and a HeartBeatService
 * binding are set up in onCreate and released in onDestroy. Codec results come back through
 * onActivityResult into the row at currentIndex.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pelvitor.smart.custom.CustomDialog;
import com.pelvitor.smart.custom.CustomDialogBuilder;
import com.pelvitor.smart.services.HeartBeatApi;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DeviceData;
import com.pelvitor.smart.util.LoadingDialogs;
import com.pelvitor.smart.util.SceneDataEx;
import com.pelvitor.smart.util.SceneStep;
import com.pelvitor.smart.util.SceneStepAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Listener, handler and thread classes are built with this activity, and the static helpers below
 * give such code a way to show or dismiss the studying dialog and drop the popup.
 */
public class SceneStudy extends Activity implements View.OnClickListener {

	/**
	 * Holds the ACTION intent extra, or -1 when the extra is absent; read once in onCreate to
	 * choose how sceneItems is seeded.
	 */
	private int action;

	/**
	 * Compared against the event codes in onStudyEvent and against the codec list size in
	 * onActivityResult.
	 */
	private final int valueMinusOne = -1;
	private final int valueZero = 0;
	private final int valueOne = 1;
	private final int valueTwo = 2;
	private final int valueThree = 3;
	private final int valueFour = 4;
	private final int valueFive = 5;

	private Context context;
	private Button addButton;
	ListView listView;
	SceneStepAdapter adapter;
	private SceneStudyWrapper studyWorker;
	private SceneStudyScrollHandler scrollHandler;
	/**
	 * Set from tipStrings, indices 1 to 6, at each move of the walkthrough.
	 */
	private String tipText;
	boolean studyRunning;
	List slaveNodes;
	/**
	 * Backing list shared with adapter, so every add or clear must be followed by
	 * notifyDataSetChanged or a new setAdapter before the list shows it.
	 */
	public List sceneItems = new ArrayList();
	/**
	 * Index into sceneItems of the row that onActivityResult fills with returned codes.
	 */
	int currentIndex;
	String[] tipStrings;
	List terminalNames = new ArrayList();
	Dialog progressDialog;
	private final byte byteOne = 0x1;
	private final byte byteTwo = 0x2;
	private final byte byteThree = 0x3;
	private final byte byteFour = 0x4;
	private final byte byteFive = 0x5;
	/**
	 * Next position number handed to a new row; starts at 1 and is incremented after each use.
	 */
	private int itemSequence = 0x1;
	int pendingIndex;
	private LinearLayout sendLayout;
	private LinearLayout popupView;
	ListView popupList;
	PopupWindow popupWindow;

	/**
	 * Starting here means the first onStudyEvent call, whatever its value, moves to
	 * STUDY_FIRST_TIP.
	 */
	private SceneStudyStep studyState = SceneStudyStep.STUDY_INTRODUCE;

	private final byte byteSix = 0x3;
	private final byte byteSeven = 0x4;
	private final byte byteEight = 0x5;
	private final byte byteNine = 0x6;
	private final byte byteTen = 0x7;
	private final byte byteEleven = 0x8;
	HeartBeatApi serviceHelper;
	/**
	 * The only action the receiver is registered for in onCreate.
	 */
	String filterAction = "com.pelvitor.smart.jiajiazhienng";

	/**
	 * Appends a default step, refreshes the adapter and scrolls to the new last row; it touches
	 * views, so it must run on the UI thread.
	 */
	private void addBlankItem() {
		SceneStep step = new SceneStep();
		sceneItems.add(step);
		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);
	}

	private void addEmptyItem() {
		SceneStep step = new SceneStep();
		sceneItems.add(step);
		adapter.notifyDataSetChanged();
		listView.setSelection(listView.getCount() - 1);
	}

	static void showStudyingDialog(SceneStudy study) {
		// Each call builds a fresh dialog, so a dialog still showing from an earlier call is no
		// longer referenced and cannot be dismissed through this field.
		study.progressDialog = LoadingDialogs.createLoadingDialog(study,
				study.getResources().getString(R.string.dialog_studying), true);
		// Each call creates a new dialog and replaces the previous reference; cancelling it goes
		// through SceneStudyCancelListener.
		study.progressDialog.setOnCancelListener(new SceneStudyCancelListener(study));
		study.progressDialog.show();
	}

	static void dismissStudyingDialog(SceneStudy study) {
		// Does nothing when no studying dialog has been shown yet.
		if (study.progressDialog != null) {
			study.progressDialog.dismiss();
		}
	}

	static void clearPopupWindow(SceneStudy study) {
		// showPopupAt builds a new window each time, so clearing the reference only drops the old
		// one.
		study.popupWindow = null;
	}

	// Advances the study walkthrough; some transitions chain straight into the next step.
	public final void onStudyEvent(int event) {
		switch (studyState) {
		// Event 1 adds rows and waits in STUDY_INPUT_INTERVA for event 4; event 2 jumps to
		// STUDY_TERMINAL. Any other event leaves the state unchanged.
		case STUDY_CONTINUE_TIP:
			if (event == valueOne) {
				addEmptyItem();
				studyState = SceneStudyStep.STUDY_INPUT_INTERVA;
				tipText = tipStrings[5];
				addBlankItem();
			} else if (event == valueTwo) {
				addEmptyItem();
				studyState = SceneStudyStep.STUDY_TERMINAL;
				tipText = tipStrings[6];
				addBlankItem();
				// The nested call lands in the STUDY_TERMINAL case, which ignores the value and
				// starts the delay thread.
				onStudyEvent(valueThree);
			}
			break;
		case STUDY_FIRST_TIP:
			if (event == valueOne) {
				studyState = SceneStudyStep.STUDY_TIP;
				addEmptyItem();
				tipText = tipStrings[2];
				addBlankItem();
			} else if (event == valueTwo) {
				addEmptyItem();
				studyState = SceneStudyStep.STUDY_TERMINAL;
				tipText = tipStrings[6];
				addBlankItem();
				onStudyEvent(valueThree);
			}
			break;
		case STUDY_INPUT_INTERVA:
			if (event == valueFour) {
				studyState = SceneStudyStep.STUDY_TIP;
				tipText = tipStrings[2];
				addBlankItem();
			}
			break;
		// Any event value advances from the introduction.
		case STUDY_INTRODUCE:
			studyState = SceneStudyStep.STUDY_FIRST_TIP;
			tipText = tipStrings[1];
			addBlankItem();
			break;
		// Reached by the nested call from STUDY_TIP; the event value is ignored here.
		case STUDY_SUCCESS_TIP:
			studyState = SceneStudyStep.STUDY_CONTINUE_TIP;
			tipText = tipStrings[4];
			addBlankItem();
			break;
		case STUDY_TERMINAL:
			// Starts a new SceneStudyDelayThread on every call in this state and does not change
			// studyState.
			new SceneStudyDelayThread(this).start();
			break;
		case STUDY_TIP:
			if (event == valueFive) {
				studyState = SceneStudyStep.STUDY_SUCCESS_TIP;
				tipText = tipStrings[3];
				addBlankItem();
				// Trace from STUDY_TIP with event 5: the state becomes STUDY_SUCCESS_TIP with
				// tipStrings[3] and one row, then this call moves on to STUDY_CONTINUE_TIP with
				// tipStrings[4] and a second row.
				onStudyEvent(valueMinusOne);
			}
			break;
		default:
			break;
		}
	}

	public final void showPopupAt(int x, int y) {
		popupWindow = new PopupWindow(this);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Sizes the popup to a third of the display width and a fifth of its height, so a 1080 by
		// 1920 display gives 360 by 384.
		popupWindow.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 3);
		popupWindow.setHeight(getWindowManager().getDefaultDisplay().getHeight() / 5);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popupView);
		// x and y are offsets from the top-left corner of the window that holds popup_main.
		popupWindow.showAtLocation(
				(View) findViewById(R.id.popup_main), Gravity.TOP | Gravity.LEFT, x, y
				);
		// popupList is shared across popups, so its listener is replaced on each call.
		popupList.setOnItemClickListener(new SceneStudyItemClickListener(this));
	}

	public void head_xiaohei(View view) {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 24 returns the code list for the step at currentIndex
		if (resultCode == 24) {
			ArrayList codecList = data.getExtras().getParcelableArrayList("LIST_CODEC");
			// Only a list with exactly one entry is applied, and that entry must be a byte array;
			// other sizes leave the row unchanged.
			if (codecList.size() == valueOne) {
				byte[] codes = (byte[]) codecList.get(0);
				SceneStep myItem = (SceneStep) sceneItems.get(currentIndex);
				myItem.setRawBytes(codes);
				myItem.markFinished();
				myItem.setCodec(true);
				adapter.notifyDataSetChanged();
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// Appends a step numbered from itemSequence; setting the adapter again redraws the whole
		// list.
		case R.id.btn_a:
			SceneStep step = new SceneStep();
			step.clearDirty();
			sceneItems.add(step);

			step.setPosition(itemSequence++);
			listView.setAdapter(adapter);
			listView.setSelection(listView.getCount() - 1);
			return;
		case R.id.btn_b:
			// The worker thread handles message 2 here and message 3 for btn_c; these calls need
			// that thread to have its handler ready.
			studyWorker.getHandler().sendEmptyMessage(2);
			return;
		case R.id.btn_c:
			studyWorker.getHandler().sendEmptyMessage(3);
			return;
		case R.id.btn_send:
			String sendAddress = "";
			if (sendAddress.length() > 0) {
				SceneStep tip = new SceneStep();
				sceneItems.add(tip);
				adapter.notifyDataSetChanged();
				listView.setSelection(listView.getCount() - 1);
				Message msg = new Message();
				msg.what = 4;
				msg.arg1 = Integer.parseInt(sendAddress.trim());
				AppState.studyDelay = msg.arg1;
				studyWorker.getHandler().sendMessage(msg);
			} else {
				Toast.makeText(context, getResources().getString(R.string.send_fail), Toast.LENGTH_LONG).show();
			}
		default:
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is fixed before the layout is set.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.scene_study_main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Each listener and helper below is handed this activity.
		scrollHandler = new SceneStudyScrollHandler(this);
		context = this;
		sendLayout = (LinearLayout) findViewById(R.id.ll_fasong);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnTouchListener(new SceneStudyTouchListener(this));
		ImageView saveImage = (ImageView) findViewById(R.id.image_header_tick);
		saveImage.setOnClickListener(new SceneStudySaveClickListener(this));
		addButton = (Button) findViewById(R.id.btn_a);
		addButton.setOnClickListener(this);
		// handler is a field initializer, so it already exists here even though it is declared at
		// the end of the class.
		adapter = new SceneStepAdapter(this, handler, sceneItems);
		listView.setAdapter(adapter);
		listView.setSelection(listView.getCount() - 1);
		Intent intent = getIntent();
		action = intent.getIntExtra("ACTION", -1);
		// Action 2 leaves sceneItems as it is and only refreshes the adapter.
		if (action == 2) {
			adapter.notifyDataSetChanged();
		} else if (action == 1) {
			// Action 1 rebuilds every row from the stored elements of the scene being edited.
			AppState.isBound = false;
			sceneItems.clear();
			// The key is built from AppState.editedSceneId, so a value of 3 reads "SCENE_DATA_3".
			List<SceneDataEx> codeList = AppState.deviceManager.getAllSceneElement("SCENE_DATA_" + AppState.editedSceneId);
			for (int index = 0; index < codeList.size(); index++) {
				SceneDataEx command = codeList.get(index);
				SceneStep item = new SceneStep();

				// Code 0 marks the step ir, 1 not ir, and 2 codec. Any other
				// code leaves all three flags at the SceneStep defaults.
				if (command.type == 0x0) {
					item.setIr(true);
				} else if (command.type == 0x1) {
					item.setIr(false);
				} else if (command.type == 0x2) {
					item.setCodec(true);
				}

				item.markFinished();
				item.setRawBytes(command.data);
				// The delay is shown as a plain decimal, so 500 becomes "500".
				item.setInterval(String.format("%d", command.delay));
				item.setPosition(itemSequence++);
				item.clearDirty();
				item.setPosition(itemSequence++);
				item.setAddress(command.addr);
				item.setDescription(command.description);

				// An addr of 0 labels the step with the gateway name, or with the create-gateway
				// string when there is no gateway. Any other addr is passed to
				// getNameFromSlaveList as the node to name.
				if (command.addr == 0) {
					DeviceData gateway = AppState.deviceManager.getChooseFromDevieList();
					if (gateway != null) {
						item.setLabel(gateway.name);
					} else {
						item.setLabel(getResources().getString(R.string.create_rc_gateway));
					}
				} else {
					item.setLabel(AppState.deviceManager.getNameFromSlaveList(command.addr));
				}

				sceneItems.add(item);
			}

			adapter.notifyDataSetChanged();
		} else {
			// Any other action, including the missing extra of -1, starts with one blank row at
			// position 1, which leaves itemSequence at 2.
			sceneItems.clear();
			SceneStep item = new SceneStep();

			item.clearDirty();
			item.setPosition(itemSequence++);
			sceneItems.add(item);
			adapter.notifyDataSetChanged();
		}

		ImageView backImage = (ImageView) findViewById(R.id.image_header_back);
		backImage.setOnClickListener(new SceneStudyCancelClickListener(this));

		// The worker runs on its own thread; onDestroy quits its looper to end it.
		studyWorker = new SceneStudyWrapper(this, "Thread A");
		new Thread(studyWorker).start();

		// The activity handler is published globally before the service is bound (and cleared in
		// onDestroy), and studyDelay is reset to 0 for this session.
		AppState.uiHandler = handler;
		AppState.studyDelay = 0;
		IntentFilter filter = new IntentFilter();
		filter.addAction(filterAction);
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
		registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
		bindService(
				new Intent(this, com.pelvitor.smart.services.HeartBeatService.class),
				serviceConnection, BIND_AUTO_CREATE
				);
		// The popup content is inflated once here and reused by every showPopupAt call.
		popupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_dialog, null);
		popupList = (ListView) popupView.findViewById(R.id.lv_dialog);
	}

	/**
	 * Builds dialogs 1 to 5 for showDialog; any other id returns null. Dialog 5 has only a confirm
	 * button.
	 */
	public Dialog onCreateDialog(int id) {
		CustomDialogBuilder customBuilder = new CustomDialogBuilder(this);
		CustomDialog dialog = null;
		switch (id) {
		case 0x1:
			customBuilder.setTitle(getResources()
					.getString(R.string.decode_common_tip))
					.setMessage(getResources()
							.getString(R.string.dialog_press_back));
			customBuilder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new SceneStudyExitClickListener(this));
			customBuilder.setNegativeButton(
					getResources().getString(R.string.cancle),
					new CancelCloseListener(this));
			dialog = customBuilder.create();
			break;
		case 0x2:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(
					getResources().getString(R.string.dialog_del_scene));
			customBuilder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new DeleteEntryDialogListener(this));
			customBuilder.setNegativeButton(
					getResources().getString(R.string.cancle),
					new CancelDismissListener(this));
			dialog = customBuilder.create();
			break;
		case 0x3:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(
					getResources().getString(R.string.dialog_cover_study));
			customBuilder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new ConfirmRetryDialogListener(this));
			customBuilder.setNegativeButton(
					getResources().getString(R.string.cancle),
					new CancelHideListener(this));
			dialog = customBuilder.create();
			break;
		case 0x4:
			customBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(
					getResources().getString(R.string.scene_study_choose_f));
			// The two buttons carry the labels scene_study_315m and scene_study_433m, each with
			// its own listener.
			customBuilder.setPositiveButton(
					getResources().getString(R.string.scene_study_315m),
					new SendOffCommandListener(this));
			customBuilder.setNegativeButton(
					getResources().getString(R.string.scene_study_433m),
					new SendOnCommandListener(this));
			dialog = customBuilder.create();
			break;
		case 0x5:
			customBuilder.setTitle(
					getResources().getString(R.string.decode_common_tip)).setMessage(
					getResources().getString(R.string.dialog_study_timeout));
			customBuilder.setPositiveButton(
					getResources().getString(R.string.confirm),
					new CancelIgnoreListener(this));
			dialog = customBuilder.create();
			break;
		}
		return dialog;
	}

	// Leaving the steps ends the learning mode that EditSceneAction set, and a key pick the
	// chooser left open.
	protected void onDestroy() {
		super.onDestroy();
		AppState.studyMode = 0;
		AppState.isBound = false;
		// The receiver and service connection are released before uiHandler is cleared, so they
		// stop before the global handler reference goes away.
		unregisterReceiver(receiver);
		unbindService(serviceConnection);
		// Quitting the looper ends the worker thread's message loop, and messages sent to it after
		// that are dropped.
		studyWorker.getHandler().getLooper().quit();
		AppState.uiHandler = null;
	}

	// Back asks with dialog 1 before leaving. Otherwise only the home key is reported as handled;
	// the default key handling is never invoked.
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(1);
			return true;
		}
		return keyCode == KeyEvent.KEYCODE_HOME;
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStop() {
		super.onStop();
	}

	/**
	 * Created when the activity is constructed, before onCreate passes it to the adapter and to
	 * AppState.uiHandler.
	 */
	public Handler handler = new SceneStudyHandler(this);
	private ServiceConnection serviceConnection = new SceneStudyServiceConnection(this);
	private BroadcastReceiver receiver = new SceneStudyReceiver(this);
}
