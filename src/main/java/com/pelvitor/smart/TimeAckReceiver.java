/*
 * Reacts to the activity's update broadcast by reading its BROADCAST_ACK byte. Ack 1 or 2 stores
 * the DATA bytes as the single learned codec and stamps its first byte. It also closes the
 * learning dialog, highlights the matching study button and sets AppState.groupAddress. Ack 23
 * closes the dialog and shows dialog 3, and any other value is ignored.
 */
package com.pelvitor.smart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.pelvitor.smart.util.AppState;

/*
 * 接收到应答广播后的参数设置
 */
final class TimeAckReceiver extends BroadcastReceiver
{
	final TimeActivity activity;

	TimeAckReceiver(TimeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(activity.updateAction)) {
			byte ack = intent.getExtras().getByte("BROADCAST_ACK");

			switch (ack) {
			case 1:
				activity.codecBytes = intent.getExtras().getByteArray("DATA");
				// Byte 0 is overwritten with -47, while ack 2 uses -45; byte 2 is filled in later
				// by TimeSaveClickListener with deviceId.
				activity.codecBytes[0] = -47;
				activity.markCodecChosen(); // 已有编码
				activity.clearMultiCodec(); // 单个学习编码
				activity.dismissStudyDialog();
				activity.studyIrButton.setTextColor(Color.RED);
				activity.studyRfButton.setTextColor(Color.BLACK);
				activity.chooseCodecButton.setTextColor(Color.BLACK);
				AppState.groupAddress = 0x07;
				break;
			case 2:
				activity.codecBytes = intent.getExtras().getByteArray("DATA");
				activity.codecBytes[0] = -45;
				activity.markCodecChosen(); // 已有编码
				activity.clearMultiCodec(); // 单个学习编码
				activity.dismissStudyDialog();
				activity.studyIrButton.setTextColor(Color.BLACK);
				activity.studyRfButton.setTextColor(Color.RED);
				activity.chooseCodecButton.setTextColor(Color.BLACK);
				AppState.groupAddress = 0x07;
				break;
			case 23:
				activity.dismissStudyDialog();
				// An error keeps the previous codecBytes and closes the learning dialog.
				activity.showDialog(3); // 收发错误
				break;
			default:
				break;
			}
		}
	}

}
