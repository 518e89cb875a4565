/*
 * Application subclass that runs Helper.install as soon as the base context is attached. In
 * onCreate it loads two native libraries and then initializes OtherClass, and finally reads an
 * integer channelId from the manifest metadata only to log it. The library loads and
 * OtherClass.init share one try block, so an Exception in any of them is printed and skips the
 * rest of that block.
 */
package com.cynelio.dratara;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alsatra.othersdk.OtherClass;
import com.secneo.mmb.Helper;
import com.unicom.shield.UnicomApplicationWrapper;

/**
 * Application
 */
public class StartApplication extends UnicomApplicationWrapper {
    private static final String TAG = ">>> MyApplication";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, before onCreate.
        Helper.install(StartApplication.this);
    }

    @Override
    public void onCreate() {
        Log.e("", "apple-进入StartApplication:onCreate函数");
        // super.onCreate runs before the native libraries load and before OtherClass is
        // initialized.
        super.onCreate();
        try {
            System.loadLibrary("megjb");
            Log.e(TAG, "app-StartApplication:onCreate1");
            System.loadLibrary("alsatra108");
            Log.e(TAG, "app-StartApplication:onCreate2");

            // Runs only after both libraries have loaded without throwing.
            OtherClass.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int channelId = 0;
        try {
            ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(),
                    PackageManager.GET_META_DATA);
            // getInt returns 0 for a missing key, the same value channelId keeps when the package
            // lookup fails.
            channelId = ai.metaData.getInt("channelId");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Log.e("", "app-StartApplication:onCreate channelId : " + channelId);
    }
}
