package com.unicom.shield;

import android.app.Application;

/**
 * Stand-in for the carrier shield's Application; it adds nothing to Application.
 */
public class UnicomApplicationWrapper extends Application {
}
