package com.cylevik.tulpa.google;

/***
 * 加载成就
 * After loading the GooglePlay achievement successful or not
 *
 */
public interface NinoAchievementsCallback
{
    /***
     *
     * @param jsonAchievements Json achievement string
     */
    void loadSuccess(String[] jsonAchievements);

    /***
     * Load Achievement Fail Callback;
     * 加载成成就失败回调
     */
    void loadFail();
}
