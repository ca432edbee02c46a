package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer (stubs/, not the engine). The game's scripts are not
 * here, so every message sent to them is recorded as {object, method, argument} for the example
 * and the tests to read.
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public static void UnitySendMessage(String object, String method, String arg) {
        messages.add(new String[]{object, method, arg});
    }
}
