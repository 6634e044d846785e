package com.pelvitor.smart.views;

import android.content.Context;
import android.view.View;

/**
 * 页面上的一个设备控件
 */
public class DeviceView extends View {

	/*** 组件ID，KEY_和DATA_表名中的组件号 ***/
	public int deviceId;
	/*** 按键序号(KEY_表的state) ***/
	public int keyIndex;
	/*** 学习步骤 ***/
	public int step;
	/*** 组件类型 ***/
	public int typeIndex;

	public DeviceView(Context context) {
		super(context);
	}
}
