package com.pelvitor.smart.util;

import com.pelvitor.smart.views.DeviceView;

/**
 * 节点控件事件通知接口
 *
 */
public interface OnViewActionListener {
	/**
	 * 通知事件的实现者
	 * @param targetView 目标节点控件
	 * @param actionType 事件类型
	 */
	public void onViewAction(DeviceView targetView, int actionType);
}
