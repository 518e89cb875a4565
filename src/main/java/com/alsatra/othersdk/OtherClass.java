/*
 * Forwards game purchase and exit requests to SDK_Mi and shows the exit confirmation. Both init
 * overloads forward setup; init(Context, Activity) also keeps the Context and Activity in static
 * fields. pay turns a display name into a product code through payPrices before forwarding. exit
 * builds a confirm dialog on the UI thread. The callbacks and the Context and Activity are static,
 * so the latest call replaces earlier ones, and init(Context, Activity) must run before exit,
 * which dereferences both.
 */
package com.alsatra.othersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.dratara.sdk.SdkManager;

import java.util.HashMap;

public class OtherClass {
    private static final String TAG = ">>> OtherClass";
    private static Context mContext;
    private static Activity mActivity;

    private static OtherPayCallback payCallback;
    private static OtherExitCallback exitCallback;
    private static OtherClass instance;
    /**
     * Maps a purchase's display name to its product code. A name that is not in the map gives pay
     * a null code, unless payCode is "001".
     */
    public static HashMap<String, String> payPrices = new HashMap<String, String>() {{
        put("新手礼包", "tlhd_001b");
        put("爱心礼包", "tlhd_002");
        put("超级爱心礼包", "tlhd_003");
        put("超值礼包", "tlhd_004");
        put("人气礼包", "tlhd_005");
        put("豪华礼包", "tlhd_006");
        put("陀螺解锁", "tlhd_007");
        put("角色强力升级", "tlhd_008");
        put("陀螺强力升级", "tlhd_009");
        put("立即复活", "tlhd_010");
        put("通关大礼包", "tlhd_011");
        put("限时大礼包", "tlhd_012");
        put("首冲礼包", "tlhd_013");
        put("金币礼包", "tlhd_014");
        put("超级金币大礼包", "tlhd_015");
    }};

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static OtherClass getInstance() {
        if (instance == null) {
            synchronized (OtherClass.class) {
                instance = new OtherClass();
            }
        }
        return instance;
    }

    /**
     * Application-level setup, called from StartApplication.onCreate before any activity has
     * started.
     */
    public void init(Application app) {
        SDK_Mi.getInstance().init(app);
    }

    /**
     * Must run before exit, because exit builds its dialog with mContext on mActivity's UI thread.
     */
    public void init(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;

        SDK_Mi.getInstance().init(activity);
    }

    public void pay(String payName, String payPrice, String payCode, OtherPayCallback callback) {
        // The callback replaces any earlier one in the static field and is also passed straight to
        // SDK_Mi; payPrice is only logged.
        payCallback = callback;
        String productCode = payPrices.get(payName);
        // Pay code "001" overrides the table with an operator-specific product: getOperator()
        // returns 0 only for IMSI prefixes 46000, 46002, 46007 or 46020, which selects tlhd_001a;
        // 1 or the default 2 gives tlhd_001b.
        if ("001".equals(payCode)) {
            if (SdkManager.getOperator() == 0) {
                productCode = "tlhd_001a";
            } else {
                productCode = "tlhd_001b";
            }
        }
        Log.e(TAG, "app-pay-payName:" + payName + ", payPrice:" + payPrice + ", price:" + productCode);
        SDK_Mi.getInstance().pay(payName, productCode, callback);
    }

    // exit
    public void exit(OtherExitCallback Exitcallback) {
        // Kept in a static field because the positive-button listener reads it later, when the
        // user confirms.
        exitCallback = Exitcallback;
        // The dialog has to be created and shown on the UI thread, so the work is posted through
        // the stored Activity.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog alertDialog = new AlertDialog.Builder(mContext).
                        setMessage("是否确定退出游戏").
                        setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Only the positive button reports back; the callback decides how
                                // the game ends.
                                exitCallback.GameExit();
                            }
                        }).
                        setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    // Cancel just closes the dialog without calling the exit
                                    // callback.
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                }).create();
                alertDialog.show();
            }
        });
    }

    /**
     * The lifecycle hooks below have empty bodies, so calling them has no effect.
     */
    public void onAttachedToWindow() {

    }

    public void onResume() {
    }

    public void onPauseEx() {
    }

    public void onPause() {
    }

    public void onDestory() {
    }

}
