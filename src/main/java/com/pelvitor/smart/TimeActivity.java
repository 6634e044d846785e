/*
 * Screen for creating or editing one timer: a name, a target device, a time of day, the weekdays
 * it repeats on and, optionally, chosen codes or a scene. onCreate wires the views, registers the
 * receiver for updateAction, binds HeartBeatService, sets AppState.studyMode to 1, and fills the
 * fields either from an ACTION 1 edit intent or as a new timer named from NUMBER. onActivityResult
 * updates the name, deviceId and the codec flags from the child screens, and the tick button reads
 * those flags to pick the DeviceManager call. onDestroy undoes the receiver, the binding and
 * studyMode.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.pelvitor.smart.custom.CustomDialogBuilder;
import com.pelvitor.smart.services.HeartBeatApi;
import com.pelvitor.smart.services.NodeInfo;
import com.pelvitor.smart.util.AppState;
import com.pelvitor.smart.util.DeviceData;
import com.pelvitor.smart.util.LoadingDialogs;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeActivity extends Activity {
	/**
	 * An empty name makes the tick button show dialog 6 instead of saving.
	 */
	String timingName;
	String [] optionNames;
	/**
	 * Comes from the ACTION extra and defaults to -1; only 1 means editing an existing timer.
	 */
	int action;
	/**
	 * Id of the timer being edited, read from the ID extra; it is passed to editTimer.
	 */
	byte timerId;
	/**
	 * -1 means no device is chosen yet, and the tick button then shows dialog 7; 0 stands for the
	 * chosen device or the gateway entry.
	 */
	byte deviceId;
	/**
	 * Set once a codec or scene has been chosen; it sends the tick button into the
	 * addTimer-with-codec paths.
	 */
	boolean hasCodec;
	/**
	 * true when the chooser returned a list not of size one; the codes are then sent one by one
	 * after the timer is created.
	 */
	boolean multiCodec;
	/**
	 * Raw list from the codec chooser, used only when multiCodec is true.
	 */
	ArrayList codecList;
	boolean isScene;
	/**
	 * Scene to trigger, set when the chooser reports IS_SCENE 1.
	 */
	int sceneId;
	/**
	 * The single code attached to the timer when exactly one was chosen.
	 */
	byte[] codecBytes;
	
	/**
	 * true while a learning wait dialog is up; dialog 3 stops learning on the service only while
	 * this is set.
	 */
	boolean pending;
	/**
	 * Broadcast action that the receiver is registered for in onCreate.
	 */
	String updateAction = "com.pelvitor.smart.jiajiazhienng";
	/**
	 * Service API used for DeviceManager calls and stopLearning; it is null until the service
	 * connects.
	 */
	HeartBeatApi heartBeatService;
	TextView timingNameText;
	TextView timingDeviceText;
	Dialog studyDialog;
	Button studyIrButton;
	Button studyRfButton;
	Button chooseCodecButton;
	
	List<NodeInfo> items;
	List<String> entries=new ArrayList<String>();
	
	DownMenu deviceMenu;
	private LinearLayout timingNameLayout;
	private LinearLayout timingDeviceLayout;
	
	CheckBox checkMonday;
	CheckBox checkTuesday;
	CheckBox checkWednesday;
	CheckBox checkThursday;
	CheckBox checkFriday;
	CheckBox checkSaturday;
	CheckBox checkSunday;
	
	private final byte flagMonday=0x01;
	private final byte flagTuesday=0x02;
	private final byte flagWednesday=0x03;
	private final byte flagThursday=0x04;
	private final byte flagFriday=0x05;
	private final byte flagSaturday=0x06;
	private final byte flagSunday=0x07;
	
	private int hour;
	private int minute;
	
	/**
	 * Bound in onCreate and unbound in onDestroy.
	 */
	private ServiceConnection serviceConnection = new TimeServiceConnection(this);
	
	/**
	 * Registered for updateAction in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new TimeAckReceiver(this);
	

	/**
	 * 生命周期
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the screen and either loads an existing timer (ACTION 1) or sets up a new one.
		super.onCreate(savedInstanceState);

		// Resets the codec flags so a new screen starts with no code chosen.
		hasCodec=false;
		multiCodec=false;
		isScene=false;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.time_layout);
		deviceMenu=new DownMenu(this);
		timingName="";
		// Starts as "no device"; the branches at the end set it to 0 or to a matched address.
		deviceId=-1;
		
		checkMonday=(CheckBox)findViewById(R.id.check_monday);
		checkTuesday=(CheckBox)findViewById(R.id.check_tuesday);
		checkWednesday=(CheckBox)findViewById(R.id.check_wednesday);
		checkThursday=(CheckBox)findViewById(R.id.check_thursday);
		checkFriday=(CheckBox)findViewById(R.id.check_friday);
		checkSaturday=(CheckBox)findViewById(R.id.check_saturday);
		checkSunday=(CheckBox)findViewById(R.id.check_sunday);
		
		timingNameText=(TextView)findViewById(R.id.textview_timing_name);
		timingDeviceText=(TextView)findViewById(R.id.textview_timing_device);
		timingNameLayout=(LinearLayout)findViewById(R.id.layout_timing_name);
		timingDeviceLayout=(LinearLayout)findViewById(R.id.layout_timing_device);
		
		timingNameLayout.setOnClickListener(new TimeNameInputClickListener(this));
		
		// Shows the pressed background while touched and restores the normal one on release or
		// cancel.
		timingNameLayout.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					timingNameLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rc_item_bg_pressed));
					break;
				case MotionEvent.ACTION_CANCEL:
					timingNameLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rc_item_bg_normal));
					break;
				case MotionEvent.ACTION_UP:
					timingNameLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rc_item_bg_normal));
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener on this
				// layout still fires.
				return false;
			}
		});
		
		// Opens CustomList to pick the timer's device; the answer is matched on its result code,
		// not on this request code 3.
		timingDeviceLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("TYPE",  AppState.CHOOSE_TIMER_DEVICE);
				intent.putExtras(bundle);
				intent.setClass(TimeActivity.this, CustomList.class);
				startActivityForResult(intent, 3);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			}
		});
		
		timingDeviceLayout.setOnTouchListener(new View.OnTouchListener() {
			@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					timingDeviceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rc_item_bg_pressed));
					break;
				case MotionEvent.ACTION_CANCEL:
					timingDeviceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rc_item_bg_normal));
					break;
				case MotionEvent.ACTION_UP:
					timingDeviceLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.rc_item_bg_normal));
					break;
				}
				return false;
			}
		});
		
		findViewById(R.id.image_header_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The 200 ms fade is started but the activity finishes right away, so it may not
				// be seen.
				fadeOut(v);
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		
		findViewById(R.id.image_header_tick).setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// A timer without a target device is refused before anything else is checked.
				if(deviceId==-1){
					showDialog(7);
					return;
				}
				
				TimePicker timePicker = (TimePicker)findViewById(R.id.timer_picker);
				byte repeat=0;
				byte command=0;
				
				if(timingName.equals("")!=true){
					byte[] name;
					try {
						name = timingName.getBytes("UTF-8");
					} catch (UnsupportedEncodingException e1) {
						// If UTF-8 encoding fails, the timer is sent with an empty name.
						name=new byte[0];
					}
					
					// Repeat days form a bitmask with Monday as bit 0 through Sunday as bit 6.
					// Example: Monday, Wednesday and Sunday give 0x01 | 0x04 | 0x40 = 0x45.
					if(checkMonday.isChecked()==true)repeat|=(byte)0x01;
					if(checkTuesday.isChecked()==true)repeat|=(byte)0x02;
					if(checkWednesday.isChecked()==true)repeat|=(byte)0x04;
					if(checkThursday.isChecked()==true)repeat|=(byte)0x08;
					if(checkFriday.isChecked()==true)repeat|=(byte)0x10;
					if(checkSaturday.isChecked()==true)repeat|=(byte)0x20;
					if(checkSunday.isChecked()==true)repeat|=(byte)0x40;
					
					if(hasCodec){
						// Sets a global flag before any timer with a code or scene is sent.
						AppState.timingAction=1;
						try{
							DeviceManager deviceManager=new DeviceManager(TimeActivity.this,AppState.smartHome,heartBeatService);
							if(multiCodec==false){
								if(isScene==false){
									// Single code: the timer is created with codecBytes attached.
									// The hour (0–23) and minute (0–59) fit in a byte.
									deviceManager.addTimer(name,deviceId,
														command, 
														repeat,
														(byte)(timePicker.getCurrentHour().intValue()), 
														(byte)(timePicker.getCurrentMinute().intValue()), codecBytes);
								
								}else if(isScene==true){
									// Scene timer: this overload takes the time, the repeat days
									// and sceneId instead of a device and a code.
									deviceManager.addTimer(name,(byte)(timePicker.getCurrentHour().intValue()), 
										(byte)(timePicker.getCurrentMinute().intValue()), repeat, sceneId);
								}
								Toast.makeText(TimeActivity.this, getResources().getString(R.string.toast_timer_success), Toast.LENGTH_SHORT).show();							
			
							}else if(multiCodec==true){
								// Several codes: the timer is first created with an empty code,
								// and the index it returns is used to send each code to that
								// timer.
								byte index=deviceManager.addTimer(name,deviceId,
										command, repeat,
										(byte)(timePicker.getCurrentHour().intValue()), 
										(byte)(timePicker.getCurrentMinute().intValue()), new byte[0]);
								for(int i=0;i<codecList.size();i++){
									deviceManager.timingCodecSend(codecList.get(i),index);
								}
							}
						}catch(CommandException e){
							// A failed command only shows a toast; the screen still closes at the
							// finish below.
							Toast.makeText(TimeActivity.this, getResources().getString(R.string.toast_timer_fail), Toast.LENGTH_SHORT).show();								
						}
					}else{
						try{
							DeviceManager deviceManager=new DeviceManager(TimeActivity.this,AppState.smartHome,heartBeatService);
							// An edit (ACTION 1) changes the timer it was opened for. A new timer with
							// no codec chosen or studied gets a null codec.
							if(action==1){
								deviceManager.editTimer(timerId,name,repeat,
										(byte)(timePicker.getCurrentHour().intValue()),
										(byte)(timePicker.getCurrentMinute().intValue()));
							}else deviceManager.addTimer(name,deviceId,
												command, 
												repeat,
												(byte)(timePicker.getCurrentHour().intValue()), 
												(byte)(timePicker.getCurrentMinute().intValue()), null);
							Toast.makeText(TimeActivity.this, getResources().getString(R.string.toast_timer_success), Toast.LENGTH_SHORT).show();							
		
						}catch(CommandException e){
							Toast.makeText(TimeActivity.this, getResources().getString(R.string.toast_timer_fail), Toast.LENGTH_SHORT).show();													
						}						
					}
					// Runs after every save attempt, whether it succeeded or not.
					finish();
				}else{
					showDialog(6);
				}
			}
		});
		
		Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		
		studyIrButton=(Button)findViewById(R.id.timer_study_ir);
		studyRfButton=(Button)findViewById(R.id.timer_study_rf);
		chooseCodecButton=(Button)findViewById(R.id.timer_choose_codec);
		
		// Learning uses the service's own path: IR is 0xB1, RF is 0xB3 with the band picked in
		// dialog 2. Dialog 1 asks first when a code is already set.
		studyIrButton.setOnClickListener(new TimeEnableClickListener(this));
		studyRfButton.setOnClickListener(new TimeDisableClickListener(this));
		// The chooser returns codes (not key references) while AppState.isDebugMode is set.
		chooseCodecButton.setOnClickListener(new SmartHomeChooseClickListener(this));
		
		// handler is a field initializer, so it already exists here and can be published to
		// AppState.
		AppState.uiHandler=handler;
		// Marks that a timer screen is open; onDestroy sets it back to 0.
		AppState.studyMode=1;
		
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(updateAction);
		registerReceiver(receiver, intentFilter);
		bindService(new Intent(this, com.pelvitor.smart.services.HeartBeatService.class), serviceConnection, BIND_AUTO_CREATE);
		
		// A missing ACTION extra gives -1, which takes the new-timer path.
		action=getIntent().getIntExtra("ACTION", -1);
		if(action==1){
			byte[] name=getIntent().getByteArrayExtra("NAME");
			byte device=getIntent().getByteExtra("DEVICE",(byte)-1);
			byte repeats=getIntent().getByteExtra("REPEAT",(byte)-1);
			byte hours=getIntent().getByteExtra("HOUR",(byte)-1);
			byte minutes=getIntent().getByteExtra("MINUTE",(byte)-1);
			timerId=getIntent().getByteExtra("ID",(byte)0);
			try {
				timingName=new String(name,"UTF-8");
				timingNameText.setText(timingName);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			List<NodeInfo> nodes=AppState.deviceManager.getAllFromSlaveList();
			// A nonzero device is looked up by address in the slave list. If nothing matches,
			// deviceId stays -1 and saving will ask for a device.
			if(device!=0){
				for(int i=0;i<nodes.size();i++){
					if(device==nodes.get(i).address){
						timingDeviceText.setText(nodes.get(i).label);
						deviceId=nodes.get(i).address;
						break;
					}
				}
			}else{
				// Device 0 is labelled with the chosen device's name, or with the gateway label
				// when none is chosen.
				DeviceData node=AppState.deviceManager.getChooseFromDevieList();
				if(node!=null){
					timingDeviceText.setText(node.name);
				}else{
					timingDeviceText.setText(this.getResources().getString(R.string.create_rc_gateway));
				}
				deviceId=0;
			}
			// Decodes the same bit layout the tick button writes, so 0x45 checks Monday, Wednesday
			// and Sunday.
			if((byte)(repeats&0x01)==0x01)checkMonday.setChecked(true);
			if((byte)(repeats&0x02)==0x02)checkTuesday.setChecked(true);
			if((byte)(repeats&0x04)==0x04)checkWednesday.setChecked(true);
			if((byte)(repeats&0x08)==0x08)checkThursday.setChecked(true);
			if((byte)(repeats&0x10)==0x10)checkFriday.setChecked(true);
			if((byte)(repeats&0x20)==0x20)checkSaturday.setChecked(true);
			if((byte)(repeats&0x40)==0x40)checkSunday.setChecked(true);
			TimePicker timePicker=(TimePicker)findViewById(R.id.timer_picker);
			// The byte values are widened to int; the -1 defaults would only apply if the HOUR or
			// MINUTE extra were missing.
			timePicker.setCurrentHour((int)hours);
			timePicker.setCurrentMinute((int)minutes);
			// Editing keeps the existing code: editTimer takes no code, so learning and choosing
			// are turned off.
			studyIrButton.setEnabled(false);
			studyRfButton.setEnabled(false);
			chooseCodecButton.setEnabled(false);
			
		}else{
			// A new timer's default name is the "timing" string followed by NUMBER; for example, 3
			// gives that text plus "3".
			int number=getIntent().getExtras().getByte("NUMBER");
			timingName=new StringBuilder(getResources().getString(R.string.timing)).append(number).toString();
			timingNameText.setText(timingName);
			
			DeviceData node=AppState.deviceManager.getChooseFromDevieList();
			if(node!=null){
				timingDeviceText.setText(node.name);
			}else{
				timingDeviceText.setText(this.getResources().getString(R.string.create_rc_gateway));
			}
			deviceId=0;
		}
	}
	
	/**
	 * Dispatches on resultCode, which each child screen sets: 3 from CustomInput,
	 * CHOOSE_TIMER_DEVICE from CustomList and 24 from the codec chooser.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(resultCode==3){
			String name=data.getExtras().getString("INPUT_TEXT");
			timingNameText.setText(name);
			timingName=name;
		}else if(resultCode==AppState.CHOOSE_TIMER_DEVICE){
			// CustomList answers the device layout with the chosen device's address and name.
			deviceId=data.getByteExtra("ADDR",(byte)0);
			timingDeviceText.setText(data.getStringExtra("NAME"));
		}else if(resultCode==24){
			// Codec chooser result: IS_SCENE 0 carries codes in LIST_CODEC, and 1 carries a
			// SCENE_ID.
			byte flag=data.getExtras().getByte("IS_SCENE");
			if(flag==0){
				isScene=false;
				ArrayList list=data.getExtras().getParcelableArrayList("LIST_CODEC");
				// Any size other than one, including zero, is treated as multiple codes.
				if(list.size()!=1){
					for(int i=0;i<list.size();i++){
						list.get(i);
					}
					codecList=list;
					hasCodec=true;
					// A red chooser button and black study buttons show that the code now comes
					// from the chooser.
					chooseCodecButton.setTextColor(Color.RED);
					studyIrButton.setTextColor(Color.BLACK);
					studyRfButton.setTextColor(Color.BLACK);
					multiCodec=true;
				}else{
					// Exactly one code: it is stored as a raw byte array and sent with addTimer.
					codecBytes=(byte[])list.get(0);
					hasCodec=true;
					multiCodec=false;
					chooseCodecButton.setTextColor(Color.RED);
					studyIrButton.setTextColor(Color.BLACK);
					studyRfButton.setTextColor(Color.BLACK);
				}
			}else if(flag==1){
				isScene=true;
				sceneId=data.getExtras().getInt("SCENE_ID");
				hasCodec=true;
				multiCodec=false;
				chooseCodecButton.setTextColor(Color.RED);
				studyIrButton.setTextColor(Color.BLACK);
				studyRfButton.setTextColor(Color.BLACK);
			}
		}
	}

	/**
	 * 创建对话框
	 * @param id 对话框ID
	 * @return Dialog
	 */
	@Override
	public Dialog onCreateDialog(final int id){
		// Unknown ids return null, so only ids 1–7 produce a dialog.
		Dialog dialog=null;
		CustomDialogBuilder builder=new CustomDialogBuilder(TimeActivity.this);
		switch(id){
			// Asks for confirmation before a new learn replaces a code that is already set.
			case 1://通用确认对话框
				builder.setTitle(this.getResources().getString(R.string.home_common_tip))
						.setMessage(this.getResources().getString(R.string.dialog_cover_study));
				
				builder.setPositiveButton(this.getResources().getString(R.string.confirm), new TimeConfirmDialogClickListener(this));
				builder.setNegativeButton(this.getResources().getString(R.string.cancle), new TimeDismissDialogClickListener(this));
				dialog=builder.create();
				break;
			case 2:
				builder.setTitle(this.getResources().getString(R.string.home_common_tip))
						.setMessage(this.getResources().getString(R.string.scene_study_choose_f));
				// 315 MHz learns on band 0, 433 MHz on band 1.
				builder.setPositiveButton(this.getResources().getString(R.string.scene_study_315m), new TimeSendOffDialogClickListener(this));
				builder.setNegativeButton(this.getResources().getString(R.string.scene_study_433m), new TimeSendOnDialogClickListener(this));
				dialog=builder.create();
				break;
			// Learning timed out. Confirming stops learning and closes the wait dialog if a study
			// was pending.
			case 3:
				builder.setTitle(this.getResources().getString(R.string.decode_common_tip))
						.setMessage(this.getResources().getString(R.string.dialog_study_timeout));
				builder.setPositiveButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						if(pending){
							dismissStudyDialog();
							// Learning is stopped on the gateway only while a study is pending.
							heartBeatService.stopLearning();
							pending=false;
							
						}else{
							return;
						}
						dialog.dismiss();
					}
				});
				dialog=builder.create();
				break;

			// Reports that nothing was learned, and clears pending when confirmed.
			case 4:
				builder.setTitle(this.getResources().getString(R.string.decode_common_tip))
						.setMessage(this.getResources().getString(R.string.dialog_no_study));
				builder.setPositiveButton(this.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						pending=false;
						dialog.dismiss();
					}
				});
				dialog=builder.create();
				break;	
				
			case 5:
				builder.setTitle(this.getResources().getString(R.string.decode_common_tip))
						.setMessage(this.getResources().getString(R.string.dialog_no_check));
				builder.setPositiveButton(this.getResources().getString(R.string.confirm), new TimeNoticeDialogClickListener(this));
				dialog=builder.create();
				break;	
				
			// Shown by the tick button when the timer name is empty.
			case 6:
				builder.setTitle(this.getResources().getString(R.string.decode_common_tip))
						.setMessage(this.getResources().getString(R.string.timer_name_blank));
				builder.setPositiveButton(this.getResources().getString(R.string.confirm), new TimeErrorDialogClickListener(this));
				dialog=builder.create();
				break;
				
			// Shown by the tick button when deviceId is still -1.
			case 7:
				builder.setTitle(this.getResources().getString(R.string.decode_common_tip))
						.setMessage(this.getResources().getString(R.string.timer_device_blank));
				builder.setPositiveButton(this.getResources().getString(R.string.confirm), new TimeWarnDialogClickListener(this));
				dialog=builder.create();
				break;
		}
		return dialog;
	}
	
	AdapterView.OnItemClickListener itemClickListener=new TimeItemClickListener(this);
		
	public Handler handler= new TimeHandler(this);

	/**
	 * 显示学习中的等待对话框
	 */
	void showStudyDialog() {
		// pending is set before the dialog appears, so dialog 3 can tell that a learn is running.
		pending=true;
		studyDialog=LoadingDialogs.createLoadingDialog(this, getResources().getString(R.string.dialog_studying), true);
		studyDialog.setOnCancelListener(new TimeCancelListener(this));
		studyDialog.show();
	}

	/**
	 * Lets the click listeners mark that a code now exists.
	 */
	void markCodecChosen() {
		hasCodec=true;
	}

	/**
	 * Returns the screen to single-code, non-scene mode.
	 */
	void clearMultiCodec() {
		multiCodec=false;
		isScene=false;
	}

	void dismissStudyDialog() {
		// Guarded because studyDialog exists only after showStudyDialog has run.
		if(studyDialog!=null){
			studyDialog.dismiss();
		}
	}

	/**
	 * 按键动画
	 * @param view
	 */
	public void fadeOut(View view) {
		// A 200 ms fade from fully opaque to transparent.
		AnimationSet as = new AnimationSet(true);
		AlphaAnimation al = new AlphaAnimation(1f,0f);
		al.setDuration(200);
		as.addAnimation(al);
		
		view.startAnimation(as);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
	
		// HOME is reported as handled. BACK closes the screen on the first press and ignores key
		// repeats; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			handled = true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return handled;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Must pair with the register and bind in onCreate; unbinding without a bind would throw.
		unregisterReceiver(receiver);
		unbindService(serviceConnection);
		// Clears the study mode set in onCreate.
		AppState.studyMode=0;
		super.onDestroy();
	}
}
