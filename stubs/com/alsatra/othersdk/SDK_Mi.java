package com.alsatra.othersdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/**
 * Stand-in for the Xiaomi-channel billing SDK. Nothing is billed: each order answers unpaid,
 * unless a test's own call set it paid.
 */
public class SDK_Mi {
    private static final String TAG = "SDK_Mi";
    private static SDK_Mi instance;
    private static boolean paid;

    public static SDK_Mi getInstance() {
        if (instance == null) {
            instance = new SDK_Mi();
        }
        return instance;
    }

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void init(Application app) {
        Log.i(TAG, "init " + app.getClass().getSimpleName());
    }

    public void init(Activity activity) {
        Log.i(TAG, "init " + activity.getClass().getSimpleName());
    }

    public void pay(String payName, String code, OtherPayCallback callback) {
        Log.i(TAG, "pay " + payName + " " + code);
        if (paid) {
            callback.PaySuccess();
        } else {
            callback.PayFailed();
        }
    }
}
