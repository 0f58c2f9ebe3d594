/*
 * Plain data holder whose two public fields fastjson2 reads and writes under the JSON keys named
 * in its annotations.
 */
package com.cylevik.tulpa.google;

import com.alibaba.fastjson2.annotation.JSONField;
import com.unity3d.player.UnityPlayerActivity;

public class NinoShowUiSaveDataInfo {
    @JSONField(name = "showUiState")
    public int showUiState = 0;
    @JSONField(name = "currentSaveName")
    public String currentSaveName = UnityPlayerActivity.adjustValue("");
}
