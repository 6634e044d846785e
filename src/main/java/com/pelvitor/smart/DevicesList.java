/*
 * Shows the chosen gateway as a header row followed by its slave nodes, and sends device commands
 * through the HeartBeatApi of HeartBeatService. Menu actions for a row open CustomInput. Its text
 * comes back as result code 3 and is dispatched on INPUT_TYPE to rename a node, set or change a
 * password, request permission, or store the gateway password. The add and refresh buttons check
 * link mode and connection, send a power command, and show a wait dialog that a 1 s timeout task
 * closes. Leaving by back returns result code 16.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvitor.smart.custom.CustomDialog;
import com.pelvitor.smart.custom.CustomDialog2;
import com.pelvitor.smart.custom.CustomDialogBuilder;
import com.pelvitor.smart.services.NodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DevicesList extends Activity implements OnClickListener{
	private ListView listView;
    /**
     * Rows behind the adapter. When a gateway exists, index 0 is the gateway header and slave
     * nodes follow in deviceManager order.
     */
    public List<NodeInfo> items;
    com.pelvitor.smart.util.SlaveListAdapter adapter ;
    /**
     * Password values kept between input steps; pendingOldPassword holds the first answer of the
     * two-step change until the second one arrives.
     */
    int pendingNewPassword;
    private int pendingOldPassword;
    int pendingPermissionPassword;

    private final byte cmdA = 0;
    private final byte cmdB = 1;
    private final byte cmdC = 2;
    private final byte cmdD = 3;
    private final byte cmdE = 4;
    private final byte cmdF = 5;
    private final byte cmdG = 6;
    private final byte cmdH = 7;
    private final byte cmdI = 8;
    private final byte cmdJ = 9;

    ArrayList menuItems = new ArrayList();
    Dialog waitDialog;


    HashMap<Integer, Integer> cache = new HashMap<Integer, Integer>();
    int selectedIndex;
    NodeInfo selectedDevice;
    NodeInfo headerItem;
    
    /**
     * Not assigned in this class. onClick and onActivityResult call it directly, so they rely on
     * it being set before a button press or input result arrives.
     */
    com.pelvitor.smart.services.HeartBeatApi deviceService;
    
    Handler handler = new Handler();
    /**
     * Posted by showWaitDialog and removed by dismissWaitDialog. Both use this same Runnable
     * instance, which is what lets removeCallbacks find it.
     */
    Runnable timeoutTask = new DevicesListDismissTask(DevicesList.this);
    
    /**
     * Removing the pending timeout first stops it from running after the dialog has already been
     * closed here. waitDialog is null until the first showWaitDialog call.
     */
    public final void dismissWaitDialog(){
		handler.removeCallbacks(timeoutTask);
		if(waitDialog != null){
			waitDialog.dismiss();
		}
	}
    
    /**
     * Each call builds a new loading dialog and schedules the timeout 1000 ms out; cancelling the
     * dialog goes to RefreshCancelListener.
     */
    public final void showWaitDialog(){
		waitDialog = com.pelvitor.smart.util.LoadingDialogs.createLoadingDialog(DevicesList.this, getResources().getString(R.string.wait_a_monent), true);
		waitDialog.setOnCancelListener(new RefreshCancelListener(DevicesList.this));
		waitDialog.show();
		handler.postDelayed(timeoutTask, 1000);
	}
	
	private ServiceConnection serviceConnection = new DevicesListServiceConnection(DevicesList.this);
    
    String heartbeatAction = "com.pelvitor.smart.jiajiazhienng";
    
    private BroadcastReceiver heartbeatReceiver = new DevicesListActionReceiver(DevicesList.this);
    
    OnClickListener menuClickListener = new EmptyClickListener(DevicesList.this);

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 3 is CustomInput's answer, and the INPUT_TYPE read from the reply picks the
		// step this text belongs to.
		if(resultCode == 3){
			Bundle bundle = data.getExtras();
			String name = bundle.getString("INPUT_TEXT");
			int inputType = bundle.getInt("INPUT_TYPE");
			// Type 0 renames the row at selectedIndex both in the list and in the store, keyed by
			// that node's address.
			if(inputType == 0){
				items.get(selectedIndex).label = name;
				adapter.notifyDataSetChanged();
				com.pelvitor.smart.util.AppState.deviceManager.updateSlaveName(items.get(selectedIndex).address, name);
			}else if(inputType == 4){
				// Text that does not parse is dropped, and nothing is sent.
				int value = 0;
				try{
					// Integer.parseInt accepts a sign, so "-5" is sent as -5. Text beyond the int
					// range throws and is dropped like any other bad input.
					value = Integer.parseInt(name);
				}catch(NumberFormatException ex){
					ex.printStackTrace();
					return;
				}
				// Type 4 sets a password, sending 0 as the old value.
				this.pendingNewPassword = value;
				this.deviceService.changePassword(selectedDevice.address, 0, value);
			}else if(inputType == 5){
				int value = 0;
				try{
					value = Integer.parseInt(name);
				}catch(NumberFormatException ex){
					ex.printStackTrace();
					return;
				}
				pendingPermissionPassword = value;
				this.deviceService.requestPermission(selectedDevice.address, pendingPermissionPassword);
			}else if(inputType == 6){
				int value = 0;
				try{
					value = Integer.parseInt(name);
				}catch(NumberFormatException e){
					e.printStackTrace();
					return;
				}
				pendingOldPassword = value;
				Bundle extras = new Bundle();
				extras.putInt("INPUT_TYPE", 7);
				Intent intent = new Intent();
				intent.putExtras(extras);
				intent.setClass(DevicesList.this, CustomInput.class);
				startActivityForResult(intent, 3);
			}else if(inputType == 7){
				int value = 0;
				try{
					value = Integer.parseInt(name);
				}catch(NumberFormatException e){
					e.printStackTrace();
					return;
				}
				pendingNewPassword = value;
				this.deviceService.changePassword(selectedDevice.address, pendingOldPassword, pendingNewPassword);
			}else if(inputType == 3){
				int value = 0;
				try{
					value = Integer.parseInt(name);
				}catch(NumberFormatException ex){
					ex.printStackTrace();
					return;
				}
				// Type 3 only saves the password for the chosen gateway in deviceManager. No
				// command is sent, and nothing happens when no gateway is chosen.
				com.pelvitor.smart.util.DeviceData gateway = com.pelvitor.smart.util.AppState.deviceManager.getChooseFromDevieList();
				if(gateway != null){
					com.pelvitor.smart.util.AppState.deviceManager.updateDevicePasswd(gateway.id, value);
				}
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.image_header_back:
			Intent data = new Intent();
			this.setResult(16, data); 
			finish();
			break;
		case R.id.add_device:
			// An INVALID link mode shows dialog 4. When connected, power is set on and the wait
			// dialog starts; otherwise dialog 3 is shown.
			if(deviceService.getLinkMode() == com.pelvitor.smart.services.LinkMode.INVALID){
				showDialog(4);
			}else if(deviceService.isConnected()){
				deviceService.setPowerState(true);
				showWaitDialog();
			}else{
				showDialog(3);
			}
			break;
		case R.id.refresh_device:
			// Refresh shows the wait dialog in both link states: when connected it turns power
			// off, and when not connected it toggles power.
			if(deviceService.getLinkMode() == com.pelvitor.smart.services.LinkMode.INVALID){
				showDialog(4);
			}else{
				if(deviceService.isConnected()){
					deviceService.setPowerState(false);
				}else{
					deviceService.togglePower();
				}
				showWaitDialog();
			}
			break;
		default:break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.devicelist_main);
		Button button = (Button)findViewById(R.id.add_device);
		button.setOnClickListener(this);
		button = (Button)findViewById(R.id.refresh_device);
		button.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		items = new ArrayList();
		// The header row uses address 0 and state 0. It is locked only when the gateway password is
		// non-zero.
		headerItem = new NodeInfo();
		headerItem.address = 0;
		headerItem.state = 0;
		headerItem.label = getResources().getString(R.string.create_rc_gateway);
		com.pelvitor.smart.util.DeviceData gateway = com.pelvitor.smart.util.AppState.deviceManager.getChooseFromDevieList();
		// Without a chosen gateway only dialog 9 is shown. Adapter, receiver and service binding
		// are all skipped, and onDestroy checks for this case through adapter.
		if(gateway != null){
		    if(gateway.passwd == 0){
		    	headerItem.locked = false;
		    }else{
		    	headerItem.locked = true;
		    }
		    items.add(headerItem);
			List<NodeInfo> slaveList = com.pelvitor.smart.util.AppState.deviceManager.getAllFromSlaveList();
			// Slaves are appended after the header, so items index i holds slaveList entry i - 1.
			for(int i=0;i<slaveList.size();i++){
				items.add(slaveList.get(i));
			}
			adapter = new com.pelvitor.smart.util.SlaveListAdapter(DevicesList.this, items);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new EmptyItemClickListener(DevicesList.this));
			listView.setOnItemLongClickListener(new ItemLongClickListener(DevicesList.this));
			ImageView backView = (ImageView)findViewById(R.id.image_header_back);
			backView.setOnClickListener(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction(heartbeatAction);
			// Receiver registration and service binding happen only here; onDestroy undoes them
			// together.
			this.registerReceiver(heartbeatReceiver, filter);
			bindService(new Intent(this, com.pelvitor.smart.services.HeartBeatService.class), serviceConnection, BIND_AUTO_CREATE);
			// Row menu entries in order: delete, set password, get permission, rename, cancel.
			menuItems.add(new DeleteDeviceAction(this));
			menuItems.add(new SetPasswordAction(this));
			menuItems.add(new GetPermissionAction(this));
			menuItems.add(new ChangeNameAction(this));
			menuItems.add(new CustomDialog2(R.string.custom_cancel, R.layout.custom_dialog_cancel));
		}else{
			showDialog(9);
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		CustomDialog dialog = null;
		CustomDialogBuilder cusBuilder = new CustomDialogBuilder(DevicesList.this);
		switch(id){
		case 0:
            cusBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.dialog_add_device_success));
            cusBuilder.setPositiveButton(getResources().getString(R.string.confirm), new ReloadCancelListener(DevicesList.this));
            dialog = cusBuilder.create();
            break;
		case 1:
            cusBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.dialog_add_device_fail));
            cusBuilder.setPositiveButton(getResources().getString(R.string.confirm), new ReloadDismissListener(DevicesList.this));
            dialog = cusBuilder.create();
            break;
		case 2:
            cusBuilder.noTitle().setMessage(getResources().getString(R.string.dialog_ask_add_device));
            cusBuilder.setPositiveButton(getResources().getString(R.string.dialog_add_device_sure), new DisconnectCancelListener(DevicesList.this));
            cusBuilder.setNegativeButton(getResources().getString(R.string.dialog_add_device_cancle), new CancelOnlyListener(DevicesList.this));
            dialog = cusBuilder.create();
            break;
		case 3:
            cusBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.dialog_network_unsupport));
            cusBuilder.setPositiveButton(getResources().getString(R.string.confirm), new ClosePromptListener(DevicesList.this));
            dialog = cusBuilder.create();
            break;
		case 4:
            cusBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.dialog_network_invalid));
            cusBuilder.setPositiveButton(getResources().getString(R.string.confirm), new CloseWarningListener(DevicesList.this));
            dialog = cusBuilder.create();
            break;
        case 5:
            cusBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.change_ykb_passwd_success));
            cusBuilder.setPositiveButton(getResources().getString(R.string.confirm), new CloseErrorListener(DevicesList.this));
            dialog = cusBuilder.create();
            break;
        case 6:
            cusBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.change_ykb_passwd_failed));
            cusBuilder.setPositiveButton(getResources().getString(R.string.confirm), new CloseAlertListener(DevicesList.this));
            dialog = cusBuilder.create();
            break;
        case 7:
            cusBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.get_ykb_permission_success));
            cusBuilder.setPositiveButton(getResources().getString(R.string.confirm), new CloseInfoListener(DevicesList.this));
            dialog = cusBuilder.create();
            break;
        case 8:
            cusBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.get_ykb_permission_failed));
            cusBuilder.setPositiveButton(getResources().getString(R.string.confirm), new CloseNoticeListener(DevicesList.this));
            dialog = cusBuilder.create();
            break;
        case 9:
            cusBuilder.setTitle(getResources().getString(R.string.home_common_tip)).setMessage(getResources().getString(R.string.no_ykb_tip));
            cusBuilder.setPositiveButton(getResources().getString(R.string.confirm), new ExitDialogListener(DevicesList.this));
            dialog = cusBuilder.create();
            break;
		default:break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if(keyCode == KeyEvent.KEYCODE_HOME){
			handled = true;
		}else{
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
				Intent data = new Intent();
				setResult(16, data); 
				finish(); 
			}
			handled = false;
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
		super.onDestroy();
		// Only the gateway path registered the receiver and bound the service, and set the adapter.
		if(adapter != null){
			unregisterReceiver(heartbeatReceiver);
			unbindService(serviceConnection);
		}
	}
}
