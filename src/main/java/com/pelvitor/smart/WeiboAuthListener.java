/*
 * Handles the four Weibo auth callbacks. The bundle callback builds SmartMain.weiboToken from
 * access_token and expires_in. When weiboToken.a() returns true, it writes share text for the
 * primary group and passes it, with a photo path under MugaCon, to weiboAPI.a along with a
 * WeiboShareCallback. The other three callbacks show long toasts.
 */
package com.pelvitor.smart;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.weibo.sdk.android.b.a;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

final class WeiboAuthListener implements com.weibo.sdk.android.d
{
	final SmartMain main;

	WeiboAuthListener(final SmartMain main)
	{
		this.main = main;
	}

	@Override
	public final void a(final Bundle values)
	{
		// The token is stored on SmartMain before it is checked, so it is kept even when a()
		// returns false.
		SmartMain.weiboToken = new com.weibo.sdk.android.a_2(values.getString("access_token"), values.getString("expires_in"));
		
		if (SmartMain.weiboToken.a())
		{
			/** On a valid token, keep it and share the current device with a photo. */
			new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(SmartMain.weiboToken.d()));
			
			try
			{
				Class.forName("com.weibo.sdk.android.a.b");	// Check if there is SDK in the phone.
			}
			catch (final ClassNotFoundException e)
			{
			}

			a.a(com.pelvitor.smart.util.AppState.smartHome, SmartMain.weiboToken);
			final com.weibo.sdk.android.a.a weiboAPI = new com.weibo.sdk.android.a.a(SmartMain.weiboToken);
			// The MugaCon folder under external storage is created if missing, and weibo.jpg
			// inside it is the path passed as the photo.
			final File file = new File(Environment.getExternalStorageDirectory(), "/MugaCon");
			
			if (!file.exists()) file.mkdirs();
			
			final String photoPath = new File(file, "weibo.jpg").toString();
			String deviceText = null;
			
			// Only group types 1, 0, 2 and 6 set a device phrase, each wrapping the group name
			// between a type-specific head string and weibo_head_tail; any other type leaves
			// deviceText null.
			if (com.pelvitor.smart.util.AppState.primaryGroup.type == 1)
			{
				deviceText = main.getResources().getString(R.string.weibo_air_head) + com.pelvitor.smart.util.AppState.primaryGroup.name + main.getResources().getString(R.string.weibo_head_tail);
			}
			else if (com.pelvitor.smart.util.AppState.primaryGroup.type == 0)
			{
				deviceText = main.getResources().getString(R.string.weibo_tv_head) + com.pelvitor.smart.util.AppState.primaryGroup.name + main.getResources().getString(R.string.weibo_head_tail);
			}
			else if (com.pelvitor.smart.util.AppState.primaryGroup.type == 2)
			{
				deviceText = main.getResources().getString(R.string.weibo_sound_head) + com.pelvitor.smart.util.AppState.primaryGroup.name + main.getResources().getString(R.string.weibo_head_tail);
			}
			else if (com.pelvitor.smart.util.AppState.primaryGroup.type == 6)
			{
				deviceText = main.getResources().getString(R.string.weibo_custom_head) + com.pelvitor.smart.util.AppState.primaryGroup.name + main.getResources().getString(R.string.weibo_head_tail);
			}
			
			final String content = main.getResources().getString(R.string.weibo_content_head) + deviceText + main.getResources().getString(R.string.weibo_content_tail);

			// The wait toast is shown before the share call, and the result arrives later through
			// WeiboShareCallback.
			Toast.makeText(com.pelvitor.smart.util.AppState.smartHome, main.getResources().getString(R.string.share_wait_title), Toast.LENGTH_SHORT).show();

			weiboAPI.a(content, photoPath, "90.00", "90.00", new WeiboShareCallback(WeiboAuthListener.this));
		}
	}

	@Override
	public final void a(final com.weibo.sdk.android.h e)
	{
		// Errors and cancel show a long toast.
		Toast.makeText(com.pelvitor.smart.util.AppState.smartHome, "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}

	@Override
	public final void a()
	{
		// Cancel, like the two error callbacks, is reported only as a long toast; no state is
		// changed.
		Toast.makeText(com.pelvitor.smart.util.AppState.smartHome, "Auth cancel", Toast.LENGTH_LONG).show();
	}

	@Override
	public final void a(final com.weibo.sdk.android.i e)
	{
		Toast.makeText(com.pelvitor.smart.util.AppState.smartHome, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}
}
