package com.pelvitor.smart;

import android.content.Intent;

/** Opens the home screen and closes the splash screen. */

final class SplashToHomeRunnable implements Runnable{
	final SmartSplash splash;

	SplashToHomeRunnable(final SmartSplash splash){
		this.splash = splash;
	}

	@Override
	public final void run(){
		// Finishing the splash removes it from the back stack, so Back from the home screen does
		// not return to it.
		final Intent intent = new Intent(splash, SmartHome.class);
		splash.startActivity(intent);
		splash.finish();
	}

}
