/*
 * Forwards a click on the end button as message code 25 to the handler supplied by the dialog's
 * creator.
 */
package com.pelvitor.smart.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 取消按钮的监听类
 *
 */
final class EndClickListener implements View.OnClickListener {
	private final Handler handler;
	
	EndClickListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		Message msg = new Message();
		msg.what = 25;
		handler.sendMessage(msg);
	}
}
