package com.secneo.mmb;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the packer's loader: the classes here are not packed, so there is nothing to load.
 */
public class Helper {
    public static void install(Context context) {
        Log.i("Helper", "install");
    }
}
