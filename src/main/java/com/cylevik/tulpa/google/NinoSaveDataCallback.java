package com.cylevik.tulpa.google;

/***
 * 保存/加载存档回调
 * save cloud save and load callback
 */
public interface NinoSaveDataCallback
{
    /**
     * The bytes are null on any failure or timeout. It is called at most once per loadSaveData
     * call.
     */
    void loadResult(byte[] saveDataBytes);

    /**
     * 1 means the commit succeeded, 0 means any failure.
     */
    void saveResult(int resultCode);
}
