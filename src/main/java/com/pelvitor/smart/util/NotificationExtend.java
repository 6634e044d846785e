/*
 * Shows and removes one status-bar notification tied to the given activity. showNotification posts
 * under id 0 and cancelNotification cancels id 0, so showing again replaces the entry instead of
 * adding another.
 */
package com.pelvitor.smart.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pelvitor.smart.R;

public class NotificationExtend {
    private Activity context = null;

    public NotificationExtend(Activity activity) {
	this.context = activity;
    }

    /**
     * 显示通知
     */
    public void showNotification() {
	NotificationManager notificationManager = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);

	// 设置通知的图标和提示信息
	Notification notification = new Notification(R.drawable.ic_launcher,
		context.getResources().getString(R.string.smart_home),
		System.currentTimeMillis());

	// 设置通知的标志
	notification.flags |= Notification.FLAG_ONGOING_EVENT;// 正在运行的通知
	// Both ongoing and auto-cancel are set, so the entry is marked as ongoing yet is removed when
	// tapped.
	notification.flags |= Notification.FLAG_AUTO_CANCEL;// 点击后自动消失
	notification.flags |= Notification.FLAG_SHOW_LIGHTS;// 指示设备闪灯

	// 使用默认闪灯
	notification.defaults = Notification.DEFAULT_LIGHTS;

	// 设置闪灯的颜色(蓝色)，亮的时间为0，灭的时间为0
	notification.ledARGB = 0xff0000ff;
	notification.ledOnMS = 0;
	notification.ledOffMS = 0;

	CharSequence contentTitle = context.getResources().getString(
		R.string.smart_home);

	CharSequence contentText = context.getResources().getString(
		R.string.smart_home_notify);

	// 当该notification被用户点击时，系统将尝试用pendingintent中的intent启动当前activity
	Intent notificationIntent = new Intent(context, context.getClass());
	notificationIntent.setAction(Intent.ACTION_MAIN);
	notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	// FLAG_UPDATE_CURRENT with request code 0 reuses a matching PendingIntent and replaces its
	// extras.
	PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
		notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	notification.setLatestEventInfo(context, contentTitle,
		contentText, contentIntent);

	// 第一个参数代表notify的识别id
	notificationManager.notify(0, notification);
    }

    /**
     * 取消通知
     */
    public void cancelNotification() {
	NotificationManager manager = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);
	// 取消指定notify
	manager.cancel(0);
    }
}
