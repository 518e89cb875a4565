/*
 * Static bridge between the Cocos2d-x game's native methods and the Java billing, analytics,
 * lottery and exit services. Billing, exit and redeem requests become Message codes posted to
 * PayHandler, which dispatches them. Results meant for native code are queued onto the GL thread
 * with queueEvent before the native Get* methods run. Sdk_Init must run first, because it sets the
 * static activity, context and handler that most other methods dereference. Several getters return
 * feature flags; some are fixed and others are read from ServiceControler fields.
 */
package com.dratara.sdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.JiFei.SDKControler;
import com.JiFei.SDK_Jd;
import com.JiFei.ServiceControler;
import com.LCSDK.NetStateManager;
import com.LCSDK.TelephoneUtils;
import com.cynelio.dratara.dratara;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.wz.senddata.cj.Manager;
import com.wz.senddata.cj.ResultInterface;

import cn.cmgame.billing.api.GameInterface;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONException;

public class SdkManager {
    public static final String TAG = ">>> SdkManager";

    /**
     * Set by Sdk_Init; used as the UI-thread target for dialogs and payments.
     */
    static dratara mActivity;
    /**
     * Created in Sdk_Init; sendHandleMsg dereferences it, so no message can be sent before then.
     */
    public static Handler handler = null;
    public static Context context = null;
    // 类型
    public final static int MSG_DOBILLING = 0;
    // 类型
    public final static int MSG_EXITGAME = 1;
    // 类型
    public final static int MSG_REDEEMCODE = 3;
    // 类型
    public final static int MSG_TYPE_FAIL_SMS = 2;
    // 短信key
    public final static int BUY_SUCCESS = 111;
    // 短信key
    public final static int BUY_FAIL = 222;

    /**
     * One-based billing id set by setSMS; Pay formats it into payCode.
     */
    public static int chargeSMSId = 0;
    /**
     * Zero-padded three-digit form of chargeSMSId, e.g. 7 becomes "007"; read later on the UI
     * thread by Pay and toPay.
     */
    public static String payCode = "";
    public static String version = "";
    /**
     * Starts true; setPlan is the only method here that changes it, and it only clears it.
     */
    public static boolean isSetPlan = true;
    public static boolean BuyDebug = true;
    /**
     * Holds the last code given to redeemResult until PayHandler passes it to native code on the
     * GL thread.
     */
    public static int redeemCode = 0;
    /**
     * Maps 1 to 20 to the same zero-padded three-digit strings that Pay builds with String.format.
     */
    public static Map<Integer, String> code = new HashMap<Integer, String>() {{
        put(1, "001");
        put(2, "002");
        put(3, "003");
        put(4, "004");
        put(5, "005");
        put(6, "006");
        put(7, "007");
        put(8, "008");
        put(9, "009");
        put(10, "010");
        put(11, "011");
        put(12, "012");
        put(13, "013");
        put(14, "014");
        put(15, "015");
        put(16, "016");
        put(17, "017");
        put(18, "018");
        put(19, "019");
        put(20, "020");
    }};


    /**
     * cContext must itself be a dratara, because it is cast for the handler. PayHandler uses the
     * calling thread's Looper, so the thread that calls this is the thread where handleMessage
     * runs. Afterwards it reads the version name and initializes SDK_Jd and UMGameAgent.
     */
    public static void Sdk_Init(dratara activity, Context cContext) {

        mActivity = activity;
        context = cContext;
        // 1.初始化Handler
        handler = new PayHandler((dratara) context);
        version = Utils.getLocalVersionName(context);
        SDK_Jd.JD_iniSDk(activity);
        UMGameAgent.init(context);
        Log.e("", "apple-Sdk_Init-version=" + version);
    }

    /**
     * 设置计费点
     */
    public static void setPlan() {
        isSetPlan = false;
    }

    /**
     * 获取版本号
     */
    public static String getVerson() {
        return version;
    }

    /**
     * 是否显示更多游戏
     */
    public static int isShowMoreGame() {
        return 0;
    }

    // 红包 默认开
    public static int getHongBao() {
        return 1;
    }

    /**
     * 短信免费 默认免费
     */
    public static int getSmsFree() {
        return 1;
    }

    /**
     * 是否显示价格
     */
    public static int isShowPrice() {
        Log.e("", "apple-v1=" + ServiceControler.v1);
        // Returns 1 only when ServiceControler.v1 is exactly 1; any other value gives 0.
        return ServiceControler.v1 == 1 ? 1 : 0;
    }

    /**
     * 0 普通界面 1 无返回键界面（移动默认）2 弹框圆形
     */
    public static int getSmsUIType() throws PackageManager.NameNotFoundException {
        // Starts at 1 and changes only when h1 is nonzero: g1 == 2 gives 2, any other nonzero g1
        // gives 0, and g1 == 0 keeps 1. For example, h1 = 1 and g1 = 3 return 0.
        int type = 1;
        if (ServiceControler.h1 != 0) {
            if (ServiceControler.g1 == 2) {
                type = 2;

            } else if (ServiceControler.g1 != 0) {
                type = 0;
            }
        }
        return type;
    }

    /**
     * 是否震动
     */
    public static void vibRate() {
    }

    /**
     * 是否开启翻牌
     */
    public static int isOpenFanPai() {
        // Reads d1, the same field getBuyWinOpen tests, so both return the same value.
        return ServiceControler.d1 == 1 ? 1 : 0;
    }

    /**
     * 是否开启抽奖
     */
    public static int isOpenChouJiang() {
        return 0;
    }

    /**
     * 是否显示最外层按钮
     */
    public static int isShowCloseBtn() {
        // Returns 1 only when g1 is exactly 1; g1 == 2 still gives 0.
        return ServiceControler.g1 == 1 ? 1 : 0;
    }

    /**
     * 购买弹框开关，由 d1 决定
     */
    public static int getBuyWinOpen() {
        int type = 0;
        Log.e("", "apple-d1=" + ServiceControler.d1);
        if (ServiceControler.d1 == 1) {
            type = 1;
        }
        return type;
    }

    /**
     * 是否开启双倍礼包
     */
    public static int isOpenTwiceLibao() {
        return 0;
    }

    /**
     * 是否开启可持续登录
     */
    public static int isShowContinueLogin() {
        // Needs mActivity from Sdk_Init; returns 1 when NetStateManager reports the device online.
        return NetStateManager.isOnline(mActivity) ? 1 : 0;
    }

    public static void showTipDialog(String tips_title, String tips) {
    }


    // 游戏暂停
    public static void PauseGame() {
    }

    // 继续游戏
    public static void CocosOnResume() {
    }

    // 游戏关闭
    public static void CocosOnPause() {
    }

    /**
     * 加声音 默认为1
     */
    public static int GetSound() {
        return 1;
    }

    /**
     * 次数免费
     */
    public static int GetFree() {
        return 0;
    }

    /**
     * 更多游戏
     */
    public static void MoreGames() {
        // Uses the context stored by Sdk_Init.
        SDK_Jd.moreGame(context);
    }

    /**
     * 砸金蛋
     */
    public static void SendLottery() {
        // The reply should be a JSON array whose first object has result and whose second has
        // level; the native callback is queued on the GL thread.
        Manager.sendLotteryRequest(context, "", new ResultInterface() {

            @Override
            public void result(final String m_string) {
                // Queued onto the GL thread, like the handler's native callbacks.
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

                    @Override
                    public void run() {
                        // A null reply, bad JSON or an array with fewer than two objects all
                        // report (0, 0), so native code cannot tell these cases apart.
                        if (m_string != null) {
                            try {
                                JSONArray array = new JSONArray(m_string);

                                int result = array.getJSONObject(0).getInt("result");
                                int level = array.getJSONObject(1).getInt("level");
                                GetLotteryResult(result, level);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                GetLotteryResult(0, 0);
                            }
                        } else {
                            GetLotteryResult(0, 0);
                        }
                    }
                });
            }
        });
    }

    /**
     * 红包
     */
    public static void SendInfo(String phoneNumber) {
        // Same handling as SendLottery but with only result: a null or unparsable reply reports 0.
        Manager.sendContactInfoRequest(context, "", phoneNumber,
                new ResultInterface() {

                    @Override
                    public void result(final String m_string) {
                        // Queued onto the GL thread, like the handler's native callbacks.
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

                            @Override
                            public void run() {
                                if (m_string != null) {
                                    try {
                                        JSONArray array = new JSONArray(m_string);
                                        int result = array.getJSONObject(0).getInt(
                                                "result");
                                        GetInfoResult(result);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        GetInfoResult(0);
                                    }
                                } else {
                                    GetInfoResult(0);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 兑换码
     */
    public static void redeemResult(int Id) {
        // Stored in the static field before posting because the handler reads it when the message
        // is processed; a second call before then overwrites it.
        redeemCode = Id;
        sendHandleMsg(MSG_REDEEMCODE);
    }

    /**
     * The parameter shadows the static redeemCode field; that field is written only by
     * redeemResult.
     */
    public static void SendRedeemCode(String redeemCode) {
        Manager.sendRedeemcodeRequest(context, redeemCode,
                new ResultInterface() {

                    @Override
                    public void result(String m_string) {
                        // Unlike the other requests, this callback does not queue onto the GL
                        // thread itself; it posts through the handler, which does. A null reply
                        // reports 0 and a parse failure reports 992.
                        if (m_string != null) {
                            try {
                                JSONArray array = new JSONArray(m_string);
                                int codeID = array.getJSONObject(0).getInt(
                                        "codeID");
                                redeemResult(codeID);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                redeemResult(992);
                            }
                        } else {
                            redeemResult(0);
                        }
                    }
                });
    }

    /**
     * 购买成功
     */
    public static void PaySuccess() {
        sendHandleMsg(BUY_SUCCESS);
    }

    /**
     * 购买失败
     */
    public static void PayFailed() {
        sendHandleMsg(BUY_FAIL);
    }

    /**
     * 发送消息
     *
     * @param type
     */
    public static void sendHandleMsg(int type) {
        // The handler processes messages in order on its Looper thread.
        Message msg = new Message();
        msg.what = type;
        handler.sendMessage(msg);
    }

    public static native void GetFailure();

    public static native void GetLotteryResult(int result, int level);

    public static native void GetInfoResult(int result);

    public static native void GetRedeemResult(int result);

    /**
     * 购买
     */
    public static native void GetBuy();

    /**
     * 退出游戏
     */
    public static void QuitGame() {
        // Goes through the handler instead of showing the dialog directly.
        sendHandleMsg(MSG_EXITGAME);
    }

    public static native void ExitApp();

    /**
     * 退出游戏框
     */
    public static void QuitGameDialog() {
        Log.e("", "apple-退出");
        // Posts to the UI thread before building the dialog.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                exitGame_Game();
            }
        });

    }

    public static void exitGame_Game() {
        Log.d("TAG", "app_exitGame_Game()");
        // Two-step exit: this local dialog first, then on confirm the work passes to
        // GameInterface.exit. Only its onConfirmExit ends the app, and back cannot dismiss this
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("确定要退出游戏吗?");
        builder.setCancelable(false);// 用户按下返回键对话框不消失
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GameInterface.exit(mActivity, new GameInterface.GameExitCallback() {

                    public void onConfirmExit() {
                        // 用户选择确认退出
                        mActivity.finish();
                        // finish alone would leave the process running; killProcess ends it right
                        // after.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }

                    public void onCancelExit() {
                        // 用户选择取消退出
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Turns the game's zero-based index into the one-based billing id, e.g. Index 4 becomes
     * chargeSMSId 5 and later payCode "005". It then posts MSG_DOBILLING so that Order runs from
     * the handler.
     */
    public static void setSMS(int Index) {
        int pos = Index;
        pos++;
        Log.e("", "apple-支付setSMS-Index=" + pos);
        chargeSMSId = pos;
        sendHandleMsg(MSG_DOBILLING);
    }

    /**
     * 下单
     */
    public static void Order() {
        Pay();
    }

    public static void Pay() {
        Log.e(TAG, "app-Pay ：" + chargeSMSId);
        // %03d pads to three digits: 5 gives "005" and 12 gives "012"; ids of 1000 or more give
        // four digits.
        payCode = String.format("%03d", chargeSMSId);
        Log.e(TAG, "app-paycode=" + payCode);

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 1 移动，2 联通
                switch (TelephoneUtils.getProvidersType(mActivity)) {
                    case 1:
                        time = true;
                        // Case 1 calls pay_LC directly only when g1 == 1, h1 != 0 and c1 != 1; any
                        // other combination goes through toPay's spacing delay.
                        if (ServiceControler.g1 == 1 && ServiceControler.h1 != 0 && ServiceControler.c1 != 1) {
                            SDKControler.pay_LC(mActivity, payCode);
                        } else {
                            Log.e(TAG, "app-移动H包");
                            toPay();
                        }
                        break;
                    case 2:
                        time = false;
                        // Case 2 uses toPay when g1 == 1, h1 == 1 or c1 == 0; only when none of
                        // these holds does it call pay_LC directly.
                        if (ServiceControler.g1 == 1 || ServiceControler.h1 == 1 || ServiceControler.c1 == 0) {
                            Log.e(TAG, "app-联通B包");
                            toPay();
                        } else {
                            Log.e(TAG, "app-联通H包");
                            SDKControler.pay_LC(mActivity, payCode);
                        }
                        break;
                    default:
                        Log.e(TAG, "app-其它");
                        // Any other provider type pays directly, with no spacing, and leaves time
                        // unchanged.
                        SDKControler.pay_LC(mActivity, payCode);
                        break;
                }
            }
        });
    }

    /**
     * Baseline in epoch milliseconds that toPay measures against; at 0, jianGe equals the current
     * time, so the spacing check passes.
     */
    public static long prelongTim = 0L;

    public static void toPay() {
        long curTime = new Date().getTime();
        // If more than the spacing (19000 ms when time is true, else 18000 ms) has passed since
        // prelongTim, it pays at once; otherwise it waits out the remainder. For example, time
        // true with jianGe 5000 gives a 14000 ms delay.
        final long jianGe = curTime - prelongTim;
        // The spinner is built up front but shown only on the delayed path; the user cannot
        // dismiss it, so the wait always runs through to the pay call.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("请稍后...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Log.e(TAG, "app-prilongtim=" + prelongTim);
        Log.e(TAG, "app-time=" + (time ? 19000 : 18000));
        // 距上次支付不足间隔时先等待，补足间隔后再支付
        if (jianGe > (!time ? 18000 : 19000)) {
            Log.e(TAG, "app-大于时间正常购买");
            SDKControler.pay_LC(mActivity, payCode);
        } else {
            Log.e(TAG, "app-小于时间");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                    // Created inside runOnUiThread, so it binds to the UI Looper and the delayed
                    // payment also runs on the UI thread.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            if (dialog != null || dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            SDKControler.pay_LC(mActivity, payCode);
                        }
                    }, (time ? 19000 : 18000) - jianGe);
                }
            });
        }
    }

    /**
     * Set by Pay's provider switch just before toPay runs; true selects the 19000 ms spacing.
     */
    public static boolean time = false;

    /**
     * Test purchase dialog: confirm reports success through PaySuccess and cancel reports failure
     * through PayFailed, and both reach native code through the handler. Back cannot dismiss it,
     * so one of the two always fires.
     */
    public static void BuyTestDialog() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder ab = new AlertDialog.Builder(context);
                ab.setTitle("测试是否购买?");
                ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PaySuccess();
                        Toast.makeText(context, "购买成功", Toast.LENGTH_SHORT).show();
                    }
                });
                ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PayFailed();
                        Toast.makeText(context, "购买失败", Toast.LENGTH_SHORT).show();
                    }
                });
                ab.create();
                ab.setCancelable(false);
                ab.show();
            }
        });
    }

    /*************************** Handler ************************************/
    public static class PayHandler extends Handler {

        /**
         * Holds the activity through a WeakReference, so the handler does not keep it alive.
         */
        WeakReference<dratara> mActivity;

        PayHandler(dratara activity) {
            mActivity = new WeakReference<dratara>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Billing and exit messages run on this handler's thread; redeem, success and failure
            // are passed to native code on the GL thread. MSG_TYPE_FAIL_SMS and unknown codes fall
            // through and do nothing.
            switch (msg.what) {
                case MSG_DOBILLING:
                    Order();
                    break;
                case MSG_EXITGAME:
                    QuitGameDialog();
                    break;
                case MSG_REDEEMCODE:
                    Log.e("code:", "code:" + redeemCode);
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

                        @Override
                        public void run() {
                            GetRedeemResult(redeemCode);
                        }
                    });
                    break;
                case BUY_SUCCESS:
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

                        @Override
                        public void run() {
                            GetBuy();
                        }
                    });
                    break;
                case BUY_FAIL:
                    Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

                        @Override
                        public void run() {
                            GetFailure();
                        }
                    });
                    break;
            }
        }
    }

    public static int getOperator() {
        // Returns 0 or 1 for the listed IMSI prefixes and 2 for anything else, including the two
        // empty branches, an empty string and null. For example, an IMSI starting with 46006
        // returns 1.
        int type = 2;
        String imsi = getIMEI();
        if (imsi != null) {
            Log.e("operator", imsi);
            if (imsi.startsWith("46000") || imsi.startsWith("46002")
                    || imsi.startsWith("46007") || imsi.startsWith("46020")) {
                type = 0;
            } else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
                type = 1;
            } else if (imsi.startsWith("46003") || imsi.startsWith("46005")) {
                // 电信：保持默认值
            } else if (imsi.startsWith("46011")) {
                // 电信：保持默认值
            }
        }
        return type;
    }

    public static String getIMEI() {
        // If the system service lookup throws, this initial empty string is returned, and
        // getOperator then maps it to 2.
        String IMSI = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            IMSI = telephonyManager.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return IMSI;
    }

    public static void sendCount(int index_case, int index_group, int index,
                                 int value, int cityId) {
        // Builds the event key from case, group and city; for example, (2, 5, index, value, 31)
        // gives "count_2_5_31". index and value are sent as string attributes.
        Map<String, String> map_value = new HashMap<String, String>();
        map_value.put("index", "" + index);
        map_value.put("value", "" + value);
        String customizedKey = "count_" + index_case + "_" + index_group + "_"
                + cityId;
        MobclickAgent.onEvent(context, customizedKey, map_value);
        Log.e("", "apple-统计-" + customizedKey);
    }

    /**
     * The level events go straight to UMGameAgent, which Sdk_Init initializes.
     */
    public static void sendStartLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public static void sendFailLevel(String level) {
        UMGameAgent.failLevel(level);
    }

    public static void sendFinishLevel(String level) {
        UMGameAgent.finishLevel(level);
    }
}
