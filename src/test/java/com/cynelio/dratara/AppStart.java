/*
 * launch() turns an explicit intent into a running activity: it loads the class that the intent's
 * component names and drives it through Robolectric's create-to-visible steps. start() calls it on
 * the package's launch intent, waits on the wall clock, then calls it on the intent the splash
 * recorded.
 */
package com.cynelio.dratara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the Android host's part under Robolectric. The host has made StartApplication
 * from the manifest; this opens the launcher activity, waits for its timer, then opens the
 * activity that it started. Run: mvn -B -q test -Dtest=AppStart -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Real time, not looper time: JobsTest finds the splash still open at 2 s and its next
        // activity started by 3.5 s.
        Thread.sleep(3500);
        launch(shadowOf(splash).getNextStartedActivity());
    }

    static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name its component; an intent without one fails here with a
        // NullPointerException.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
