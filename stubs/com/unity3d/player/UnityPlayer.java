/*
 * Only logs each message; Unity would call the named C# method instead.
 */
package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer. Where Unity would call the method on the C# game object, this
 * writes one log line per message under the tag {@link #TAG}: "gameObject/method: message".
 */
public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "/" + method + ": " + message);
    }
}
