package com.pelvitor.smart;

import android.support.v4.app.FragmentActivity;

/**
 * 主界面
 */
public class SmartHome extends FragmentActivity {
}
