/*
 * Resolves a string resource by name at run time with getIdentifier in the context's package,
 * falling back to adjustValue's result when there is no context or no match.
 */
package com.cylevik.tulpa.google;

import android.content.Context;

import com.unity3d.player.UnityPlayerActivity;

public class NinoResUtil {
    /**
     * A result of 0 means not found, since getIdentifier returns 0 for no match and a null context
     * skips the lookup.
     */
    private static int getResId(Context context, String type, String name) {
        int resId = 0;
        if (context != null) {
            resId = context.getResources().getIdentifier(name, type, context.getPackageName());
        }
        return resId;
    }

    public static String getStr(Context context, String name) {
        int resId = getResId(context, UnityPlayerActivity.adjustValue("1D041F080006"), name);
        if (resId != 0) {
            return context.getResources().getString(resId);
        }
        return UnityPlayerActivity.adjustValue("");
    }
}
