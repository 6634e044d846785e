/*
 * Forwards a click on the continue button as message code 24 to the handler supplied by the
 * dialog's creator, which decides what happens next.
 */
package com.pelvitor.smart.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 继续发送命令按钮的监听类
 *
 */
final class ContinueClickListener implements View.OnClickListener {
	private final Handler handler;
	
	ContinueClickListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		Message msg = new Message();
		msg.what = 24;
		handler.sendMessage(msg);
	}
}
