/*
 * Subclasses get a fixed start order: the platform's onCreate runs, then initViews gets the saved
 * state, then initVariables, which can rely on what initViews made.
 */
package com.cynelio.dratara;

import android.app.Activity;
import android.os.Bundle;

/**
 * 基础 Activity：先 initViews，再 initVariables
 */
public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        initVariables();
    }

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initVariables();
}
