package com.pelvitor.smart;

import android.support.v4.app.FragmentActivity;

/**
 * 按键与情景选择界面
 */
public class SmartHomeChoose extends FragmentActivity {
}
