package com.JiFei;

import android.app.Activity;
import android.util.Log;

import com.dratara.sdk.SdkManager;

import java.util.Date;

/**
 * Stand-in for the SMS billing SDK's payment call. Nothing is billed: each payment answers unpaid,
 * unless a test's own call set it paid.
 */
public class SDKControler {
    private static boolean paid;

    /** For tests only. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void pay_LC(Activity activity, String payCode) {
        Log.i("SDKControler", "pay_LC " + payCode);
        SdkManager.prelongTim = new Date().getTime();
        if (paid) {
            SdkManager.PaySuccess();
        } else {
            SdkManager.PayFailed();
        }
    }
}
