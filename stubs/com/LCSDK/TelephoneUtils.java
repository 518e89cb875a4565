package com.LCSDK;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Replacement for the billing SDK's provider check, from the SIM operator:
 * 1 China Mobile, 2 China Unicom, 0 any other.
 */
public class TelephoneUtils {
    public static int getProvidersType(Context context) {
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .getSimOperator();
        switch (operator == null ? "" : operator) {
            case "46000":
            case "46002":
            case "46007":
            case "46020":
                return 1;
            case "46001":
            case "46006":
                return 2;
            default:
                return 0;
        }
    }
}
