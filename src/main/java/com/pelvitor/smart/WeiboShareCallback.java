/*
 * Reports the outcome of a Weibo share to the home screen. Each of the two callbacks clears
 * AppState.isSharing and then sends a new message to smartHome's handler: a() sends message 12 and
 * b() sends message 13.
 */
package com.pelvitor.smart;

import android.os.Message;

final class WeiboShareCallback implements com.weibo.sdk.android.net.g
{
	final WeiboAuthListener listener;
	
	WeiboShareCallback(final WeiboAuthListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void a()
	{
		// The flag is cleared before the message is sent, so it is already false by the time the
		// message is sent.
		com.pelvitor.smart.util.AppState.isSharing = false;
		Message msg = new Message();
		msg.what = 12;
		com.pelvitor.smart.util.AppState.smartHome.handler.sendMessage(msg);
	}

	@Override
	public final void b()
	{
		com.pelvitor.smart.util.AppState.isSharing = false;
		// A fresh Message is built for each callback rather than reusing one that has already been
		// sent.
		Message msg = new Message();
		msg.what = 13;
		com.pelvitor.smart.util.AppState.smartHome.handler.sendMessage(msg);
	}
}
