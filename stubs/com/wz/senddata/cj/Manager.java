package com.wz.senddata.cj;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the game server's client. No server is reached here: each request hands its
 * callback the reply set beforehand, or null, as when the server is not reached.
 */
public class Manager {
    public static String reply;

    public static void sendLotteryRequest(Context context, String info, ResultInterface callback) {
        answer("lottery", callback);
    }

    public static void sendContactInfoRequest(Context context, String info, String phone,
                                              ResultInterface callback) {
        answer("info " + phone, callback);
    }

    public static void sendRedeemcodeRequest(Context context, String code, ResultInterface callback) {
        answer("redeem " + code, callback);
    }

    private static void answer(String request, ResultInterface callback) {
        Log.i("Manager", request + " -> " + reply);
        callback.result(reply);
    }
}
