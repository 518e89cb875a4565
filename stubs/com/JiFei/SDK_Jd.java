package com.JiFei;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the billing SDK's start and its promotion page; it only logs each call.
 */
public class SDK_Jd {
    public static void JD_iniSDk(Activity activity) {
        Log.i("SDK_Jd", "JD_iniSDk " + activity.getClass().getSimpleName());
    }

    public static void moreGame(Context context) {
        Log.i("SDK_Jd", "moreGame " + context.getClass().getSimpleName());
    }
}
