package com.pelvitor.smart.util;

/**
 * 完成通知接口
 *
 */
public interface OnCompleteListener {
	/**
	 * 通知完成的实现者
	 */
	public void onComplete();
}
