package com.pelvitor.smart.util;

import com.pelvitor.smart.views.DeviceView;

/**
 * 控件点击事件通知接口
 *
 */
public interface OnViewClickListener {
	/**
	 * 点击事件完成时通知接口
	 * @param targetView 目标设备控件
	 * @param clickType 点击类型
	 */
	public void onViewClick(DeviceView targetView, int clickType);
}
