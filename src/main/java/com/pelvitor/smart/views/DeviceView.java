package com.pelvitor.smart.views;

import android.content.Context;
import android.view.View;

/**
 * 页面上的一个设备控件
 */
public class DeviceView extends View {

	public DeviceView(Context context) {
		super(context);
	}
}
