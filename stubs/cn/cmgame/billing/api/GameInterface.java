package cn.cmgame.billing.api;

import android.app.Activity;

/**
 * Stand-in for the carrier billing SDK's exit step: it asks nothing more and confirms.
 */
public class GameInterface {
    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public static void exit(Activity activity, GameExitCallback callback) {
        callback.onConfirmExit();
    }
}
