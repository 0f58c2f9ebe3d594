/*
 * Connects an Android activity to Play Games Services. Construction starts SDK initialization and
 * a sign-in check, and the login callback later receives 1 or 0. The public methods load and
 * unlock achievements, read and write snapshots (saved games), and open the saved-game picker,
 * whose result comes back through onActivityResult. Several entry points block the caller for up
 * to five seconds while a submitted task runs, but the Play Games tasks they start finish later in
 * completion listeners. Flags such as loginProcess, isSendLoadDataCall and isLoadTimeOut are
 * shared between the caller and those listeners, so overlapping logins and duplicate load results
 * are suppressed.
 */
package com.cylevik.tulpa.google;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.fastjson2.JSON;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.cylevik.tulpa.google.thread.NinoExecutor;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NinoGooglePlay {
    /**
     * Request code that showSaveDataUiByGoogle passes to startActivityForResult for the saved-game
     * picker; onActivityResult matches it to pick out that result.
     */
    private static final int RC_SAVED_GAMES = 9009;
    private NinoNetStateUtil ninoNetStateUtil;

    private boolean playServiceAuthed = false;
    private boolean isSendLoginCall = false;
    /**
     * Lets each loadSaveData deliver at most one result, whether it comes from the snapshot
     * listener or from the timeout path; it is reset at the start of every load.
     */
    private boolean isSendLoadDataCall = false;
    /**
     * Stays true while a snapshot open is pending and is cleared by the open's listener, so the
     * timeout branch can tell whether a result is already on its way.
     */
    private boolean isLoadTimeOut = false;
    /**
     * Set when a login attempt starts and cleared by sendLoginCall, so init and googlePlaySignIn
     * return early while an attempt has not reported yet.
     */
    private boolean loginProcess = false;

    private Activity gameActivity;
    private GamesSignInClient gamesSignInClient;
    private String playerId;
    private AchievementsClient googleAchievementsClient;
    private NinoGoogleLoginCallback loginCallback;
    private PlayersClient playersClient;
    private NinoSaveDataUiCallback showUiSaveDataCallback;

    /**
     * init runs inside the constructor, so the login callback may fire before construction returns
     * (on timeout or error) or later from a listener.
     */
    public NinoGooglePlay(Activity activity, NinoGoogleLoginCallback loginCallback) {
        this.gameActivity = activity;
        this.loginCallback = loginCallback;
        init();
    }

    /**
     * Creates the client on first use and reuses it afterwards; getNetUtil and getPlayersClient
     * cache their objects the same way.
     */
    private GamesSignInClient getGamesSignInClient() {
        if (gamesSignInClient == null) {
            gamesSignInClient = PlayGames.getGamesSignInClient(gameActivity);
        }
        return gamesSignInClient;
    }

    private NinoNetStateUtil getNetUtil() {
        if (ninoNetStateUtil == null) {
            ninoNetStateUtil = new NinoNetStateUtil(gameActivity);
        }
        return ninoNetStateUtil;
    }

    private PlayersClient getPlayersClient() {
        if (playersClient == null) {
            playersClient = PlayGames.getPlayersClient(gameActivity);
        }
        return playersClient;
    }

    /**
     * Runs SDK initialization and startAuthed on the executor and waits up to five seconds. If the
     * wait times out or fails, the task is cancelled and 0 is reported, but listeners that
     * startAuthed already registered can still report again later.
     */
    private void init() {
        String logName = UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18");
        if (loginProcess) return;
        loginProcess = true;

        Future<?> future = NinoExecutor.asyncExecutor().submit(new Runnable() {
            @Override
            public void run() {
                PlayGamesSdk.initialize(gameActivity);
                startAuthed();
            }
        });
        try {
            // The submitted task only initializes the SDK and registers listeners, so a normal
            // return means the authentication check was started, not that it finished.
            future.get(5, TimeUnit.SECONDS);
            Log.e(logName, UnityPlayerActivity.adjustValue("071E04154E0208080202151904"));
        } catch (TimeoutException e) {
            Log.e(logName, UnityPlayerActivity.adjustValue("071E04154E0D08021B005019080304081006"));
            // Cancelling with true interrupts the executor thread if the task is still running.
            future.cancel(true);
            sendLoginCall(0);
        } catch (InterruptedException | ExecutionException e) {
            Log.e(logName, UnityPlayerActivity.adjustValue("071E04154E0D08021B005008190D0417111B011E"));
            sendLoginCall(0);
            e.printStackTrace();
        }
    }

    /**
     * Delivers the loaded bytes, or null on any failure, only on the first call after loadSaveData
     * resets the flag; a listener firing after a timeout result has been sent is ignored.
     */
    private void sendLoadCall(NinoSaveDataCallback loadCallback, byte[] saveDataArr) {
        if (loadCallback != null && !isSendLoadDataCall) {
            isSendLoadDataCall = true;
            loadCallback.loadResult(saveDataArr);
        }
    }

    /**
     * loginProcess is cleared before notifying, so the callback can start a new sign-in; 1 means
     * authenticated and 0 means not signed in or failed.
     */
    private void sendLoginCall(int result) {
        loginProcess = false;
        if (loginCallback != null) {
            String logName = UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18");
            Log.i(logName, UnityPlayerActivity.adjustValue("291F020602043709131750210E09080945310114085B") + result);
            loginCallback.loginResult(result);
        }
    }

    /**
     * Receives 1 only after a successful commit and 0 otherwise; a null callback is skipped.
     */
    private void sendSaveCall(NinoSaveDataCallback saveCallback, int result) {
        if (saveCallback != null) {
            saveCallback.saveResult(result);
        }
    }

    /**
     * Reports 0 without contacting Play Games when there is no connection. Otherwise it starts two
     * independent queries: the authentication state, which decides the login result, and the
     * current player, which only fills playerId. Neither query waits for the other.
     */
    private void startAuthed() {
        //断网
        if (!getNetUtil().isConnected()) {
            sendLoginCall(0);
            Log.e(UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18"), UnityPlayerActivity.adjustValue("201F4D2F0B15300A0005"));
            return;
        }

        Log.e(UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18"), UnityPlayerActivity.adjustValue("091F02060204370913172304060028094541"));
        getGamesSignInClient().isAuthenticated().addOnCompleteListener(task -> {
            String logName = UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18");
            // Both a successful task and an authenticated result are required, so a query that
            // succeeds but says the player is not signed in also reports 0.
            if (task.isSuccessful() && task.getResult().isAuthenticated()) {
                playServiceAuthed = true;
                Log.e(logName, UnityPlayerActivity.adjustValue("291F0206020437091317370C0C0B32021704071308412F14130D170A"));
                sendLoginCall(1);
            } else {
                sendLoginCall(0);
                Log.e(logName, UnityPlayerActivity.adjustValue("291F0206020437091317370C0C0B3202170407130841200E1345331B0405040A5B"));
            }
            isSendLoginCall = true;
        });
        // playerId stays null if this lookup fails or has not completed yet; the login result does
        // not depend on it.
        getPlayersClient().getCurrentPlayer().addOnCompleteListener(task -> {
            String logName = UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18");
            if (task.isSuccessful()) {
                playerId = task.getResult().getPlayerId();
                Log.i(logName, UnityPlayerActivity.adjustValue("221F0A0800413410110D151E12"));
            } else {
                Log.i(logName, UnityPlayerActivity.adjustValue("221F0A08004121041B024A") + task.getException().getMessage());
            }
        });
        // Runs right after the listeners are registered, whether or not authentication later
        // succeeds, so the achievement methods work once this point is reached.
        googleAchievementsClient = PlayGames.getAchievementsClient(gameActivity);
    }

    /**
     * Uses the same loginProcess guard and five-second wait as init, but starts an interactive
     * signIn. When that finishes in either way, startAuthed runs again to report the outcome.
     */
    public void googlePlaySignIn() {
        Log.e("SampleStudio-Unity", UnityPlayerActivity.adjustValue("091F02060204370913172304060028094543"));
        if (loginProcess) return;
        loginProcess = true;

        // signIn() is only started here; once it completes, startAuthed queries the authentication
        // state and reports it.
        Future<?> future = NinoExecutor.asyncExecutor().submit(() -> {
            Log.e(UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18"), "googlePlaySignIn 2");
            // startAuthed runs whether signIn succeeded or failed, because its isAuthenticated
            // check is what decides the reported result.
            getGamesSignInClient().signIn().addOnCompleteListener(task -> startAuthed());
        });
        try {
            future.get(5, TimeUnit.SECONDS);
            Log.e("SampleStudio-Unity", UnityPlayerActivity.adjustValue("091F02060204370913172304060028094511011D1D0D0B1502"));
        } catch (TimeoutException e) {
            Log.e("SampleStudio-Unity", UnityPlayerActivity.adjustValue("091F02060204370913172304060028094506071D080E1B15"));
            future.cancel(true);
            sendLoginCall(0);
        } catch (InterruptedException | ExecutionException e) {
            Log.e("SampleStudio-Unity", UnityPlayerActivity.adjustValue("091F02060204370913172304060028094517161308111A08080B"));
            sendLoginCall(0);
            e.printStackTrace();
        }
    }

    /**
     * Runs on the executor and returns at once. Achievements are loaded without forcing a reload,
     * and each becomes a JSON string with achievementId and achievementState, in buffer order. A
     * client that startAuthed has not created yet leads straight to loadFail.
     */
    public void loadAchievement(NinoAchievementsCallback callback) {
        NinoExecutor.asyncExecutor().execute(() -> {
            if (googleAchievementsClient != null) {
                googleAchievementsClient.load(false).addOnCompleteListener(task -> {
                    String loadName = UnityPlayerActivity.adjustValue("221F0C054E20040D1B0B06080C0B0F134531010503154E5B47");
                    String logName = UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18");
                    if (task.isSuccessful()) {
                        // The buffer is released in finally, even if serializing an entry or the
                        // callback throws.
                        AchievementBuffer buffer = task.getResult().get();
                        try {
                            Log.i(logName, loadName + buffer.getCount());
                            // The array is sized from getCount; for example, three achievements
                            // give JSON strings at indexes 0, 1 and 2.
                            String[] dataStringArr = new String[buffer.getCount()];
                            for (int i = 0; i < buffer.getCount(); i++) {
                                NinoAchievement achievement = new NinoAchievement();
                                Achievement originalAchievement = buffer.get(i);
                                achievement.achievementId = originalAchievement.getAchievementId();
                                achievement.achievementState = originalAchievement.getState();
                                dataStringArr[i] = JSON.toJSONString(achievement);
                            }
                            if (callback != null) {
                                callback.loadSuccess(dataStringArr);
                            }
                        } finally {
                            buffer.release();
                        }
                    } else {
                        Log.e(logName, UnityPlayerActivity.adjustValue("291F0206020447291D0F144D200D090E00040B1D080F1A4121041B0215095B") + task.getException());
                        if (callback != null) {
                            callback.loadFail();
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.loadFail();
                }
                Log.e(UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18"), "Google Load Achievement Failed: googleAchievementsClient null");
            }
        });
    }

    /**
     * Opens the named snapshot with most-recently-modified conflict resolution, reads its full
     * contents and hands them to the callback, or null on any failure. The caller waits up to five
     * seconds, but the submitted task only starts the open, so the result usually arrives later
     * from the listener.
     */
    public void loadSaveData(String saveName, boolean createIfNotFound, NinoSaveDataCallback loadCallback) {
        String logName = UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18");
        // Both flags are reset before the open starts: the new load may report once, and it counts
        // as pending until the listener clears isLoadTimeOut.
        isSendLoadDataCall = false;
        isLoadTimeOut = true;
        Future<?> future = NinoExecutor.asyncExecutor().submit(() -> {
            // Saving opens with the same conflict resolution policy.
            PlayGames.getSnapshotsClient(gameActivity).open(saveName, createIfNotFound, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).addOnCompleteListener(task -> {
                // Marks the open as completed, so a timeout racing with this listener does not
                // also send null.
                isLoadTimeOut = false;
                if (task.isSuccessful()) {
                    Log.i(logName, UnityPlayerActivity.adjustValue("221F0C054E320613174E340C150F41290A522D1F030702080411"));
                    Snapshot savedSnapShot = task.getResult().getData();
                    // A null snapshot is handled like a failed load and reports null.
                    if (savedSnapShot != null) {
                        try {
                            // readFully returns the whole snapshot contents; an IOException
                            // reports null, and the snapshot is still closed in the finally.
                            byte[] saveData = savedSnapShot.getSnapshotContents().readFully();
                            sendLoadCall(loadCallback, saveData);
                        } catch (IOException e) {
                            sendLoadCall(loadCallback, null);
                            Log.e(logName, UnityPlayerActivity.adjustValue("291F0206020447291D0F143E0018042304060F50242E4E24150A1D1C4A") + e.getMessage());
                        } finally {
                            // Only read, so it is discarded to close it and free the save.
                            PlayGames.getSnapshotsClient(gameActivity).discardAndClose(savedSnapShot);
                        }
                    } else {
                        Log.e(logName, UnityPlayerActivity.adjustValue("291F0206020447291D0F143E0018042304060F502813010E1549523D1E0C111D090811522005010D"));
                        sendLoadCall(loadCallback, null);
                    }
                } else {
                    Log.e(logName, UnityPlayerActivity.adjustValue("291F0206020447291D0F143E0018042304060F5028131C0E155F") + task.getException());
                    sendLoadCall(loadCallback, null);
                }
            });
        });
        try {
            future.get(5, TimeUnit.SECONDS);
            Log.e(logName, UnityPlayerActivity.adjustValue("021F0C053D001100360F040C410D0E0A151E0B0408"));
        } catch (TimeoutException e) {
            future.cancel(true);
            // If the open has already completed, its listener has delivered or will deliver the
            // result, so nothing is sent here. Otherwise null is sent, and sendLoadCall's flag
            // then drops any later listener result.
            if (!isLoadTimeOut) return;
            Log.e(logName, UnityPlayerActivity.adjustValue("8ACAFC84C3F981C4D18BFACD89D3DC8FD3F788E7DB"));
            sendLoadCall(loadCallback, null);
        } catch (InterruptedException | ExecutionException e) {
            Log.e(logName, UnityPlayerActivity.adjustValue("8ACAFC84C3F981C4D18BFACD89D3DC83DEC98BFACC84E1F781D3FA"));
            sendLoadCall(loadCallback, null);
            e.printStackTrace();
        }
    }

    /**
     * Only handles the picker's request code with non-null data. When the intent carries snapshot
     * metadata under the key, the chosen save's unique name is sent as JSON with state 2 to the
     * callback stored by showSaveDataUiByGoogle. A result without data reports nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SAVED_GAMES && data != null) {
            String metadataKey = UnityPlayerActivity.adjustValue("0D1F004F090E08021E0B5E0C0F0A13080C164017001240060608171D5E3E2F2F31342D3D3A2F20243A202324262F");
            if (data.hasExtra(metadataKey)) {
                SnapshotMetadata saveMetaData = data.getParcelableExtra(metadataKey);
                String saveName = saveMetaData.getUniqueName();
                Log.i(UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18"), UnityPlayerActivity.adjustValue("3B194D120F170245360F040C41220E0601360F040C5B") + saveName);
                NinoShowUiSaveDataInfo showSaveDataInfo = new NinoShowUiSaveDataInfo();
                // The states used in this class are 0 when the picker cannot be shown, 1 when it
                // is shown, and 2 when a save was chosen.
                showSaveDataInfo.showUiState = 2;
                showSaveDataInfo.currentSaveName = saveName;
                showUiSaveDataCallback.loadDataFromUiGoogle(JSON.toJSONString(showSaveDataInfo));
            }
        }
    }

    /**
     * These lifecycle hooks have empty bodies, so calling them has no effect; the clients are
     * fetched on demand instead.
     */
    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    /**
     * Runs on the executor and returns at once. It opens or creates the named snapshot, overwrites
     * its contents and commits them with a cover image, the played time and a description. The
     * callback gets 1 only when the commit succeeds, and 0 when the open fails, no snapshot is
     * returned or the commit fails.
     */
    public void saveToGoogle(String saveName, long playedTime, boolean createIfNotFound, byte[] saveDataArr, String description, NinoSaveDataCallback saveCall) {
        NinoExecutor.asyncExecutor().execute(() -> {
            // The cover bitmap is decoded before the open, so it is ready when the listener builds
            // the metadata change.
            Bitmap bitmap = BitmapFactory.decodeResource(gameActivity.getApplicationContext().getResources(), R.drawable.save_cover_img);
            SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(gameActivity);
            snapshotsClient.open(saveName, createIfNotFound, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).addOnCompleteListener(task -> {
                String logName = UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18");
                if (task.isSuccessful()) {
                    Snapshot savedSnapShot = task.getResult().getData();
                    if (savedSnapShot != null) {
                        // The write result is only logged; a failed write still goes on to commit.
                        boolean writeSuccess = savedSnapShot.getSnapshotContents().writeBytes(saveDataArr);
                        Log.i(logName, UnityPlayerActivity.adjustValue("390204150B413404040B5029001A004745011B130E041D125D") + writeSuccess);
                        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder().setCoverImage(bitmap).setPlayedTimeMillis(playedTime).setDescription(description).build();
                        snapshotsClient.commitAndClose(savedSnapShot, metadataChange).addOnCompleteListener(commitTask -> {
                            if (commitTask.isSuccessful()) {
                                Log.i(logName, UnityPlayerActivity.adjustValue("3D111B044E250611134E33020C03081345011B130E041D12"));
                                sendSaveCall(saveCall, 1);
                            } else {
                                Log.e(logName, UnityPlayerActivity.adjustValue("3D111B044E250611134E33020C03081345140F19014103001E07174E1D0C191D081D00"));
                                sendSaveCall(saveCall, 0);
                            }
                        });
                        // This logs right after the commit is requested, before the commit
                        // listener runs.
                        Log.i(logName, UnityPlayerActivity.adjustValue("3D111B044E35084535011F0A0D0B"));
                    } else {
                        Log.e(logName, UnityPlayerActivity.adjustValue("291F0206020447361318154D241C1308175E4E2303001E120F0A064E3E180D02"));
                        sendSaveCall(saveCall, 0);
                    }
                } else {
                    Log.e(logName, UnityPlayerActivity.adjustValue("291F0206020447361318154D241C135D") + task.getException());
                    sendSaveCall(saveCall, 0);
                }
            });
        });
    }

    /**
     * Stores the callback so onActivityResult can report the selection later. It then requests the
     * picker intent, titled from a string resource and allowing create and delete. Success reports
     * state 1 and launches the picker; failure, or a missing activity, reports state 0.
     */
    public void showSaveDataUiByGoogle(NinoSaveDataUiCallback showSaveDataCallback) {
        showUiSaveDataCallback = showSaveDataCallback;
        NinoShowUiSaveDataInfo showSaveData = new NinoShowUiSaveDataInfo();
        if (gameActivity == null) {
            if (showUiSaveDataCallback != null) {
                showSaveData.showUiState = 0;
                showUiSaveDataCallback.loadDataFromUiGoogle(JSON.toJSONString(showSaveData));
            }
            return;
        }

        SnapshotsClient snapshotsClient = PlayGames.getSnapshotsClient(gameActivity);
        String title = gameActivity.getApplicationContext().getString(R.string.google_save_ui_title);
        boolean canShowSaveCreate = true;
        boolean canShowSaveDelete = true;
        // The picker shows at most five save slots.
        int maxSaveSlots = 5;
        snapshotsClient.getSelectSnapshotIntent(title, canShowSaveCreate, canShowSaveDelete, maxSaveSlots)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        Log.i(UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18"), UnityPlayerActivity.adjustValue("1D1802144E020B0A070A501E00180447101B54") + title);
                        if (showUiSaveDataCallback != null) {
                            showSaveData.showUiState = 1;
                            showUiSaveDataCallback.loadDataFromUiGoogle(JSON.toJSONString(showSaveData));
                        }
                        // The picker's result arrives through the activity, and this class's
                        // onActivityResult handles it when called with RC_SAVED_GAMES.
                        gameActivity.startActivityForResult(intent, RC_SAVED_GAMES);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (showUiSaveDataCallback != null) {
                            showSaveData.showUiState = 0;
                            showUiSaveDataCallback.loadDataFromUiGoogle(JSON.toJSONString(showSaveData));
                        }
                    }
                });
    }

    /**
     * The unlock request is sent without checking its result, and nothing happens before
     * startAuthed has created the achievements client.
     */
    public void unlockAchievement(String achievementId) {
        if (googleAchievementsClient != null) {
            googleAchievementsClient.unlock(achievementId);
            Log.i(UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18"), UnityPlayerActivity.adjustValue("3B1E010E0D0A26061A07151B0403040911525450") + achievementId);
        }
    }

    /**
     * Adds steps to an incremental achievement's progress, with the same null-client rule and log
     * message as unlockAchievement.
     */
    public void unlockIncrementAchievement(String achievementId, int steps) {
        if (googleAchievementsClient != null) {
            googleAchievementsClient.increment(achievementId, steps);
            Log.i(UnityPlayerActivity.adjustValue("2019030E3A140B1513432503081A18"), UnityPlayerActivity.adjustValue("3B1E010E0D0A26061A07151B0403040911525450") + achievementId);
        }
    }
}
