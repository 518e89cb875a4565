/*
 * Splash screen that shows the splash layout, then after a three-second Timer delay starts the
 * dratara activity and finishes itself. It also overrides the back key's result while it is shown.
 */
package com.cynelio.dratara;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.szzm.dratara.mi.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 加载
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.splash);
    }

    @Override
    protected void initVariables() {

        final Intent it = new Intent(this, dratara.class); //你要转向的Activity
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the UI thread.
                startActivity(it); //执行
                finish();
                // Cancelling the one-shot timer after its task has run stops its background
                // thread.
                timer.cancel();
            }
        };
        timer.schedule(task, 3000); //3秒后
    }

    /*禁用返回按键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyDown(keyCode, event);
        // For KEYCODE_BACK the result is forced to false after super.onKeyDown has run; other keys
        // keep the superclass result.
        return (keyCode == KeyEvent.KEYCODE_BACK ? false : handled);
    }
}
