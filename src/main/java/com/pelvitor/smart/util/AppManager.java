/*
 * Holds one shared static Activity reference, null until code assigns it.
 */
package com.pelvitor.smart.util;

import android.app.Activity;

/*
 * 主Activity
 */
public class AppManager {
    public static Activity context = null;
}
