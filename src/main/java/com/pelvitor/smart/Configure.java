/*
 * Static fields shared across the app hold the screen metrics and the page counters. init fills
 * the metrics from the default display and resets the main and edit page counters each time it
 * runs.
 */
package com.pelvitor.smart;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class Configure {
    public static boolean isMove = false;
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    public static float screenDensity = 0.0f;

    public static final int defaultPages = 3;
    public static int curentPage = 0;
    public static int countPages = 0;

    public static int curentEditPage = 0;
    public static int countEditPages = 0;

    public static int curentPageChoose = 0;
    public static int countPagesChoose = 0;
    public static int defaultPagesChoose = defaultPages;

    // The real screen resolution
    public static int realScreenWidth = 0;
    public static int realScreenHeight = 0;

    public static void init(Context mContext){
        // Metrics are read only while any of density, width or height is still zero, so later
        // calls keep the first values. mContext must be an Activity for the cast below.
        if (screenDensity == 0.0f || screenWidth == 0 || screenHeight == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenDensity = dm.density;
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
        }
        // Only the main and edit counters are reset; the choose counters keep their values.
        curentPage = 0;
        countPages = 0;
        curentEditPage = 0;
        countEditPages = 0;
    }
}
