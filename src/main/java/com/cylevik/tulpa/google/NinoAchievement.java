/*
 * Holds one achievement's id and state as public fields that fastjson2 writes under fixed JSON
 * names, with the state starting at -1 until it is filled in.
 */
package com.cylevik.tulpa.google;

import com.alibaba.fastjson2.annotation.JSONField;
import com.unity3d.player.UnityPlayerActivity;

public class NinoAchievement {
    @JSONField(name = "achievementId")
    public String achievementId = UnityPlayerActivity.adjustValue("");
    @JSONField(name = "achievementState")
    public int achievementState = -1;
}
