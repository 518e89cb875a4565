/*
 * Reads this app's versionName from the package manager. If the package cannot be found, it prints
 * the stack trace and gives an empty string.
 */
package com.dratara.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {
    /**
     * 本应用的版本名
     */
    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
