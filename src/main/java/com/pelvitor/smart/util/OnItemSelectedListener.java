package com.pelvitor.smart.util;

/**
 * 选项卡选中事件的监听接口
 *
 */
public interface OnItemSelectedListener {
	/**
	 * 选中时通知接口的实现者
	 * 
	 * @param nextGroup 设备序列的引用
	 */
	public void onItemSelected(LeftItemData nextGroup);
}
