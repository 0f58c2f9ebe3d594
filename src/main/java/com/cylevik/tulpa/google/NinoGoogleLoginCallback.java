package com.cylevik.tulpa.google;

/***
 * Login Call back This callback is used to give the login results to the unity C# layer.
 * 登录回调
 * 此回调用于将登录结果给予unityC#层
 */
public interface NinoGoogleLoginCallback {
    /***
     * Login Callback
     * {1,0} =>{success ,failed }
     * @param resultCode {1,0}=>{success，failed}
     */
    void loginResult(int resultCode);
}
