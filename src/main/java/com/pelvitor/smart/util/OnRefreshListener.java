package com.pelvitor.smart.util;

/**
 * 刷新事件的监听接口
 *
 */
public interface OnRefreshListener {
	/**
	 * 刷新时的回调函数
	 */
	public void onRefresh();
}
