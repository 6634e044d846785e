/*
 * Shows the splash layout full-screen without a title bar in portrait, then after splashDelay
 * milliseconds posts SplashToHomeRunnable on a Handler created on the UI thread. onKeyDown reports
 * HOME as handled and other keys as unhandled.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

/**
 * 开机启动页，实现了闪屏效果的启动页
 */
public class SmartSplash extends Activity {

    private final int splashDelay = 3600; // 启动页时间为3600毫秒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the window has already been
        // built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.splash);
        // 启动定时Handler，延时后执行跳转
        new Handler().postDelayed(new SplashToHomeRunnable(this), splashDelay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so the default key handling does not run here.
        return keyCode == KeyEvent.KEYCODE_HOME;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

}
