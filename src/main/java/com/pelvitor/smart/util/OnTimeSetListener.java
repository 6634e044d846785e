package com.pelvitor.smart.util;

/**
 * 时间设置事件通知接口
 *
 */
public interface OnTimeSetListener {
	/**
	 * 完成时间设置时回调函数
	 * @param hour 小时
	 * @param minute 分钟
	 * @param second 秒
	 */
	public void onTimeSet(int hour, int minute, int second);
}
