/*
 * Joins elements with the delimiter placed only between neighbours, so "," with ["a","b","c"]
 * gives "a,b,c".
 */
package com.cylevik.tulpa.google;

import com.unity3d.player.UnityPlayerActivity;

public final class NinoStringJoiner {
    public static String join(CharSequence delimiter, CharSequence[] elements) {
        // A null delimiter is rejected before the array is checked, even when the array is empty.
        if (delimiter == null) {
            throw new NullPointerException(UnityPlayerActivity.adjustValue("0A1501080308130000"));
        }
        final StringBuilder builder = new StringBuilder();
        // An empty array yields an empty string; the first element is appended alone so that no
        // delimiter comes before it.
        if (elements.length > 0) {
            builder.append(elements[0]);
            for (int i = 1; i < elements.length; ++i) {
                builder.append(delimiter).append(elements[i]);
            }
        }
        return builder.toString();
    }
}
