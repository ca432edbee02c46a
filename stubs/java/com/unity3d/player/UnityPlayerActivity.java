package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Unity engine's UnityPlayerActivity (stubs/, not the engine): a plain Activity
 * that makes itself UnityPlayer.currentActivity, as the engine's does. The engine takes the back key
 * itself, so back does not finish the activity.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }

    @Override
    public void onBackPressed() {
    }
}
