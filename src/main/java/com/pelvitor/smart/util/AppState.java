/*
 * Keeps application-wide state in public static fields that any class can read or change without
 * an instance: readiness and progress flags, the main and chooser screens, the views used when
 * switching modes or picking scene icons, the UI handler, the device and image stores, the device
 * and slave lists, and the controller addresses. The two icon tables hold the same drawables in
 * different orders, scene icons first in one and device icons first in the other, so an index
 * names the same picture only within one table. Update dialogs and the slave list in this package
 * read smartHome and isHomeActivityAlive to choose a parent or load resources, so smartHome must
 * be set before they run.
 */
package com.pelvitor.smart.util;

import android.os.Handler;

import com.pelvitor.smart.R;
import com.pelvitor.smart.SmartHome;
import com.pelvitor.smart.SmartHomeChoose;
import com.pelvitor.smart.views.DeviceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序的状态管理静态类
 *
 */
public final class AppState {
	
	/*** 网络是否就绪 ***/
	public static boolean isNetworkReady;

	/*** 情景是否在执行 ***/
	public static boolean isSceneRunning;

	/*** 当前节点 ***/
	public static DeviceData currentDevice;
			
	/*** 是否处于从机模式 ***/
	public static boolean isSlaveMode;
	
	/*** 主界面Activity是否在显示 ***/
	public static boolean isHomeActivityAlive;
	
	/*** 节点列表是否在同步 ***/
	public static boolean isSyncing;

	/*** 服务是否已经绑定 ***/
	public static boolean isBound;
	
	/*** 是否是调试模式 ***/
	public static boolean isDebugMode;	

	/*** 主界面 ***/
	public static SmartHome smartHome;

	/*** 选择界面 ***/
	public static SmartHomeChoose smartHomeChoose;

	/*** 设备节点列表 ***/
	public static List devices = new ArrayList();
	
	/*** Modem节点列表 ***/
	public static List slaves = new ArrayList();
		
	/*** 情景图标资源列表 ***/
	public static int[] sceneIcons =
		{
			R.drawable.icon_scene_001,
			R.drawable.icon_scene_002,
			R.drawable.icon_scene_003,
			R.drawable.icon_scene_004,
			R.drawable.icon_scene_005,
			R.drawable.icon_scene_006,
			R.drawable.icon_scene_007,
			R.drawable.icon_scene_008,
			R.drawable.icon_scene_009,
			R.drawable.icon_scene_010,
			
			R.drawable.icon_custom,//自定义
						
			R.drawable.icon_tv,//电视
			R.drawable.icon_sound,//音响
			R.drawable.icon_ac,//空调
			R.drawable.icon_outlet,//插座
			R.drawable.icon_sw,//开关
			R.drawable.icon_fan//新风
		};
	
	/*** 设备图标资源列表 ***/
	public static int[] deviceIcons =
		{
			R.drawable.icon_tv,//电视
			R.drawable.icon_ac,//空调
			R.drawable.icon_sound,//音响
			R.drawable.icon_outlet,//插座
			R.drawable.icon_sw,//开关
			R.drawable.icon_fan,//新风
			
			R.drawable.icon_custom,//自定义
			
			R.drawable.icon_scene_001,
			R.drawable.icon_scene_002,
			R.drawable.icon_scene_003,
			R.drawable.icon_scene_004,
			R.drawable.icon_scene_005,
			R.drawable.icon_scene_006,
			R.drawable.icon_scene_007,
			R.drawable.icon_scene_008,
			R.drawable.icon_scene_009,
			R.drawable.icon_scene_010,
		};
	
	/*** 设备接口 ***/
	public static DBHelper deviceManager;

	/*** 图片数据库访问接口 ***/
	public static ImageDatabase imageDatabase;
	
	/*** 一类设备序列 ***/
	public static LeftItemData primaryGroup = new LeftItemData();

	/*** 二类设备序列 ***/
	public static LeftItemData secondaryGroup = new LeftItemData();

	/*** 从情景模式切换回到管理模式的界面 ***/
	public static DeviceView mainView;

	/*** 进入情景图标选择界面之前，需要得到一个情景模式图标，这是需要写回的view ***/
	public static DeviceView pendingView;

	/*** Handler接口 ***/
	public static Handler uiHandler;

	/*** 是否已经初始化过设备状态 ***/
	public static boolean isInitialized = false;

	/*** 底部切换按钮的索引 ***/
	public static int tabIndex = 2;

	/*** 登录密码 ***/
	public static String password = null;
	
	/*** Modem地址 ***/
	public static byte slaveAddress = 7;
	
	/*** Scene Controller地址 ***/
	public static byte sceneAddress = 7;
	
	/*** Group Controller地址 ***/
	public static byte groupAddress = 7;
	
	/*** Room Controller地址 ***/
	public static byte roomAddress = 7;
	
	/*** 学习模式：0 学到按键，1 学到情景或定时器步骤 ***/
	public static int studyMode = 0;
	
	/*** 当前选中的下位机索引 ***/
	public static int selectedSlave = 0;
	
	/*** 情景步骤的延时 ***/
	public static int studyDelay = 0;
	
	/*** 正在编辑的情景ID ***/
	public static int editedSceneId = 0;
	
	/*** 连接与加载状态 ***/
	public static boolean isConnecting = false, isLoadingData;
	
	/*** 最新的协议版本 ***/
	public static int protocolVersion = 1;
	
	/*** 摄像机是否正在录像 ***/
	public static boolean isRecording = false;
	
	/*** 摄像机是否暂停 ***/
	public static boolean isPaused = false;

	/*** 是否正在分享 ***/
	public static boolean isSharing = false;
	
	/*** 设备控制 ***/
	public static byte lastCommand = 0;
	/**
	 * Starts at -1, while every other byte field here starts at 0 or 7, so any code that reads it
	 * before an assignment sees -1.
	 */
	public static byte theme = -1;
	
	/*** 是否第一次启动 ***/
	public static boolean isFirstRun = false;

	/*** 定时器：CustomList选择设备的类型（也是它的结果码），最近一次保存的定时器动作 ***/
	public static final int CHOOSE_TIMER_DEVICE = 25;
	/**
	 * The constant above serves as both the request type and the result code, so the code that
	 * opens CustomList and the code that reads its result must use this same value; timingAction
	 * stays 0 until a timer action is saved.
	 */
	public static int timingAction = 0;
}
