package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayerActivity, the game's activity that the Unity engine starts. Unity
 * is not rebuilt here: this holds only what the plug-in calls.
 */
public class UnityPlayerActivity extends Activity {

    /** Hands the hidden string back unchanged; nothing is decoded here. */
    public static String adjustValue(String value) {
        return value;
    }
}
