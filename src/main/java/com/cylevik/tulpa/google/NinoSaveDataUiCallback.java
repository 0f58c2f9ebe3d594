package com.cylevik.tulpa.google;

/***
 * ui加载存档数据回调（当使用谷歌ui面板加载选择新的加载数据时）
 * loading cloud save data from ui
 */
public interface NinoSaveDataUiCallback
{
    /***
     *
     * @param showUiSaveDataInfo Json of the save data ui state
     */
    void loadDataFromUiGoogle(String showUiSaveDataInfo);
}
