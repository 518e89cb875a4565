/*
 * Game activity: after the engine activity has set its GL view as content, it starts SdkManager
 * and then OtherClass, passing this activity twice to each.
 */
package com.cynelio.dratara;

import android.os.Bundle;

import com.alsatra.othersdk.OtherClass;
import com.dratara.sdk.SdkManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面
 */
public class dratara extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkManager.Sdk_Init(this, this);
        OtherClass.getInstance().init(this, this);
    }
}
