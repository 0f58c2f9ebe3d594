/*
 * Connects Unity scripts to a NinoGooglePlay instance through static methods. init must run first:
 * it builds the instance, and the lifecycle forwards (onStop to onCreate) use it without a null
 * check, while the other calls silently do nothing until it exists. Results come back
 * asynchronously through callback objects that call UnitySendMessage on a Unity game object.
 * Loaded save bytes are not sent in the message; they wait in currentSaveData until Unity reads
 * them with getSaveDataByte and clears them with releaseSaveDataByte.
 */
package com.cylevik.tulpa.google;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class NinoSdkBridge {
    private static final String TAG = "NinoSdkBridge";
    private static final String JAVA_CALL_UNITY_GameObjectName = "NinoAndroidHelper";
    /**
     * Each callback is created on first use and then shared, so every load and save request
     * reports through the same object.
     */
    private static NinoGoogleLoginCallback ninoGoogleLoginCallback;
    private static NinoSaveDataCallback ninoSaveDataCallback;
    private static NinoSaveDataUiCallback ninoSaveDataUiCallback;
    /**
     * Holds the result of the latest load, including null when nothing was loaded, until a later
     * load or releaseSaveDataByte replaces it.
     */
    private static byte[] currentSaveData;
    private static NinoGooglePlay ninoGooglePlay;

    public static void init(Activity ac) {
        ninoGooglePlay = new NinoGooglePlay(ac, getNinoGoogleLoginCallback());
    }

    private static NinoGoogleLoginCallback getNinoGoogleLoginCallback() {
        if (ninoGoogleLoginCallback == null) {
            ninoGoogleLoginCallback = new NinoGoogleLoginCall();
        }
        return ninoGoogleLoginCallback;
    }

    private static NinoSaveDataCallback getNinoSaveDataCallback() {
        if (ninoSaveDataCallback == null) {
            ninoSaveDataCallback = new NinoSaveDataCall();
        }
        return ninoSaveDataCallback;
    }

    private static NinoSaveDataUiCallback getNinoSaveDataUiCallback() {
        if (ninoSaveDataUiCallback == null) {
            ninoSaveDataUiCallback = new NinoSaveDataUiCall();
        }
        return ninoSaveDataUiCallback;
    }

    private static class NinoGoogleLoginCall implements NinoGoogleLoginCallback {
        public NinoGoogleLoginCall() {}

        @Override
        public void loginResult(int resultCode) {
            // The result code is sent as its decimal text, so 0 arrives in Unity as "0".
            UnityPlayer.UnitySendMessage(UnityPlayerActivity.adjustValue("2019030E2F0F03171D0714250402110217"), UnityPlayerActivity.adjustValue("291F020602042B0A15071E3F041D140B11"), String.valueOf(resultCode));
        }
    }

    private static class NinoSaveDataUiCall implements NinoSaveDataUiCallback {
        public NinoSaveDataUiCall() {}

        @Override
        public void loadDataFromUiGoogle(String showUiSaveDataInfo) {
            // The info string is forwarded unchanged, without parsing.
            UnityPlayer.UnitySendMessage(UnityPlayerActivity.adjustValue("2019030E2F0F03171D0714250402110217"), "SaveDataUiShowResult", showUiSaveDataInfo);
        }
    }

    private static class NinoSaveDataCall implements NinoSaveDataCallback {
        public NinoSaveDataCall() {}

        @Override
        public void loadResult(byte[] bytes) {
            // Unity only learns whether data arrived (1 for non-null bytes, 0 for null) and must
            // then call getSaveDataByte for the bytes themselves.
            int dataStatus;
            if (bytes != null) {
                dataStatus = 1;
            } else {
                dataStatus = 0;
            }
            // Stored even when null, so a failed load clears bytes left over from an earlier one.
            currentSaveData = bytes;
            UnityPlayer.UnitySendMessage(UnityPlayerActivity.adjustValue("2019030E2F0F03171D0714250402110217"), UnityPlayerActivity.adjustValue("221F0C053D001100360F040C330B12120906"), String.valueOf(dataStatus));
        }

        @Override
        public void saveResult(int resultCode) {
            UnityPlayer.UnitySendMessage(UnityPlayerActivity.adjustValue("2019030E2F0F03171D0714250402110217"), UnityPlayerActivity.adjustValue("3D111B042A001304200B03180D1A"), String.valueOf(resultCode));
        }
    }

    public static void onStop() {
        ninoGooglePlay.onStop();
    }

    public static void onResume() {
        ninoGooglePlay.onResume();
    }

    public static void onPause() {
        ninoGooglePlay.onPause();
    }

    public static void onDestroy() {
        ninoGooglePlay.onDestroy();
    }

    public static void onCreate() {
        ninoGooglePlay.onCreate();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ninoGooglePlay != null) {
            ninoGooglePlay.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends an empty string because the message carries no data.
     */
    public static void SendUnityOnBackPress() {
        UnityPlayer.UnitySendMessage(UnityPlayerActivity.adjustValue("2019030E2F0F03171D0714250402110217"), UnityPlayerActivity.adjustValue("211E2C0F0A13080C162C110E0A"), "");
    }

    public static void loadAchievements() {
        if (ninoGooglePlay != null) {
            ninoGooglePlay.loadAchievement(new NinoAchievementsCallback() {
                @Override
                public void loadFail() {
                    UnityPlayer.UnitySendMessage(UnityPlayerActivity.adjustValue("2019030E2F0F03171D0714250402110217"), UnityPlayerActivity.adjustValue("221F0C052F020F0C1718150004001521041B02"), "");
                }

                @Override
                public void loadSuccess(String[] jsonAchievements) {
                    // The achievement JSON strings are joined into one because UnitySendMessage
                    // accepts a single string. An empty array sends an empty string.
                    String achievementsStr = NinoStringJoiner.join(UnityPlayerActivity.adjustValue("55"), jsonAchievements);
                    // Uses the plain method name where the other calls pass their names through
                    // adjustValue.
                    UnityPlayer.UnitySendMessage(UnityPlayerActivity.adjustValue("2019030E2F0F03171D0714250402110217"), "LoadAchievementSuccess", achievementsStr);
                }
            });
        }
    }

    public static void unlockAchievement(String achievementId) {
        if (ninoGooglePlay != null) {
            ninoGooglePlay.unlockAchievement(achievementId);
        }
    }

    public static void unlockIncrementAchievement(String achievementId, String steps) {
        if (ninoGooglePlay != null) {
            // Steps arrive from Unity as text and are parsed here, so "3" becomes 3; non-numeric
            // text throws NumberFormatException before NinoGooglePlay is reached.
            ninoGooglePlay.unlockIncrementAchievement(achievementId, Integer.parseInt(steps));
        }
    }

    public static void loginGooglePlay() {
        if (ninoGooglePlay != null) {
            ninoGooglePlay.googlePlaySignIn();
        }
    }

    public static void loadGameData(String saveName) {
        if (ninoGooglePlay != null) {
            // Shares the callback with saveGameData, so loadResult and saveResult arrive on the
            // same object.
            ninoGooglePlay.loadSaveData(saveName, true, getNinoSaveDataCallback());
        }
    }

    public static void saveGameData(String saveName, long playedTime, byte[] data, String saveDesc) {
        if (ninoGooglePlay != null) {
            ninoGooglePlay.saveToGoogle(saveName, playedTime, true, data, saveDesc, getNinoSaveDataCallback());
        }
    }

    /**
     * Returns the stored array itself, not a copy, so changes made through it affect
     * currentSaveData.
     */
    public static byte[] getSaveDataByte() {
        return currentSaveData;
    }

    public static void releaseSaveDataByte() {
        currentSaveData = null;
    }

    public static void showSaveDataUiGoogle() {
        if (ninoGooglePlay != null) {
            ninoGooglePlay.showSaveDataUiByGoogle(getNinoSaveDataUiCallback());
        }
    }
}
