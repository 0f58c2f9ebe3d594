package com.google.android.gms.games;

import android.content.Context;

/**
 * Stand-in for Play Games Services' PlayGamesSdk. The stand-in needs no set-up, so this does
 * nothing.
 */
public final class PlayGamesSdk {

    public static void initialize(Context context) {
    }
}
