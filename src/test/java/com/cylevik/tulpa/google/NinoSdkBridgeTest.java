/*
 * Drives NinoSdkBridge through its static entry points against the in-memory Play Games classes,
 * and checks what it sent to Unity by reading back the messages UnityPlayer logged. Each test
 * builds a fresh GameActivity that is not yet created and calls init() or signIn() first. It calls
 * settle() after every asynchronous call, so background work and main-looper callbacks have run
 * before anything is asserted. The bridge holds its loaded bytes in static state, so they are
 * cleared up front. ShadowLog is cleared whenever only later messages should count.
 */
package com.cylevik.tulpa.google;

import static com.cylevik.tulpa.google.UnityHostExample.PICKED_SAVE;
import static com.cylevik.tulpa.google.UnityHostExample.settle;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.cylevik.tulpa.google.UnityHostExample.GameActivity;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Each entry point of NinoSdkBridge as the host calls it, then the branches behind them. */
@RunWith(RobolectricTestRunner.class)
public class NinoSdkBridgeTest {
    /**
     * These names are matched verbatim against the "gameObject/method: " prefix of each logged
     * message, encoded or plain as they stand.
     */
    private static final String UNITY_OBJECT = "2019030E2F0F03171D0714250402110217";
    private static final String LOGIN = "291F020602042B0A15071E3F041D140B11";
    private static final String SAVED = "3D111B042A001304200B03180D1A";
    private static final String LOADED = "221F0C053D001100360F040C330B12120906";
    private static final String ACHIEVEMENTS = "LoadAchievementSuccess";
    private static final String ACHIEVEMENTS_FAILED = "221F0C052F020F0C1718150004001521041B02";
    private static final String SAVE_UI = "SaveDataUiShowResult";
    private static final String BACK = "211E2C0F0A13080C162C110E0A";

    /**
     * The activity is built but not created, so lifecycle callbacks reach the bridge only when a
     * test calls setup().
     */
    private ActivityController<GameActivity> game;
    private GameActivity activity;

    @Before
    public void buildGame() {
        game = Robolectric.buildActivity(GameActivity.class);
        activity = game.get();
        // The bridge keeps loaded bytes in static state across tests, so each test starts with
        // getSaveDataByte() returning null.
        NinoSdkBridge.releaseSaveDataByte();
    }

    /** What the last message to Unity's method carried, or null when none came. */
    private static String last(String method) {
        // For example, with "…/method: 0" and then "…/method: 1" logged, the loop keeps
        // overwriting found and returns "1".
        String prefix = UNITY_OBJECT + "/" + method + ": ";
        String found = null;
        for (String message : UnityHostExample.unityMessages()) {
            if (message.startsWith(prefix)) {
                found = message.substring(prefix.length());
            }
        }
        return found;
    }

    private void init() throws InterruptedException {
        NinoSdkBridge.init(activity);
        // init reports its sign-in check asynchronously, so callers must settle before they read
        // LOGIN.
        settle();
    }

    private void signIn() throws InterruptedException {
        init();
        NinoSdkBridge.loginGooglePlay();
        settle();
    }

    private static String achievement(String id, int state) {
        return "{\"achievementId\":\"" + id + "\",\"achievementState\":" + state + "}";
    }

    @Test
    public void startSignsInThePlayerWhoSignedInBefore() throws Exception {
        signIn();
        ShadowLog.clear();
        init();
        // The player from the first signIn() is still held, so the second init's silent check
        // reports "1" without loginGooglePlay().
        assertEquals("1", last(LOGIN));
        NinoSdkBridge.loadAchievements();
        settle();
        // Nothing was unlocked, so the success message carries an empty string; a missing message
        // would give null instead.
        assertEquals("", last(ACHIEVEMENTS));
    }

    @Test
    public void signInReportsSignedIn() throws Exception {
        init();
        assertEquals("0", last(LOGIN));
        NinoSdkBridge.loginGooglePlay();
        settle();
        assertEquals("1", last(LOGIN));
    }

    @Test
    public void loadAchievementsJoinsOneJsonPerAchievement() throws Exception {
        signIn();
        NinoSdkBridge.unlockAchievement("a1");
        NinoSdkBridge.unlockAchievement("a2");
        NinoSdkBridge.loadAchievements();
        settle();
        // The objects come in unlock order because the achievement store keeps insertion order,
        // with the literal "55" between them. Each object carries only the id and the state, where
        // 0 means unlocked.
        assertEquals(achievement("a1", 0) + "55" + achievement("a2", 0), last(ACHIEVEMENTS));
    }

    @Test
    public void unlockShowsTheAchievementUnlocked() throws Exception {
        signIn();
        NinoSdkBridge.unlockIncrementAchievement("a1", "2");
        NinoSdkBridge.unlockAchievement("a1");
        NinoSdkBridge.loadAchievements();
        settle();
        // The increment first stored state 1 with 2 steps, and the unlock then moved it to 0.
        // Steps do not appear in the JSON.
        assertEquals(achievement("a1", 0), last(ACHIEVEMENTS));
    }

    @Test
    public void incrementShowsProgressAndRefusesTextThatIsNoNumber() throws Exception {
        signIn();
        NinoSdkBridge.unlockIncrementAchievement("a1", "2");
        NinoSdkBridge.loadAchievements();
        settle();
        // State 1 means revealed but not unlocked; in the stub, steps alone never unlock an
        // achievement.
        assertEquals(achievement("a1", 1), last(ACHIEVEMENTS));
        // The step text is parsed on the calling thread, so a non-number throws straight out of
        // the call.
        assertThrows(NumberFormatException.class, () -> NinoSdkBridge.unlockIncrementAchievement("a1", "two"));
    }

    @Test
    public void saveReportsCommitted() throws Exception {
        signIn();
        NinoSdkBridge.saveGameData("slot1", 60_000L, new byte[] {1, 2, 3}, "Level 1");
        settle();
        assertEquals("1", last(SAVED));
        // This also checks that the save_cover_img drawable exists and decodes to a bitmap.
        assertNotNull(BitmapFactory.decodeResource(activity.getResources(), R.drawable.save_cover_img));
    }

    @Test
    public void loadGivesTheSavedBytesUntilReleased() throws Exception {
        signIn();
        byte[] data = "level=3".getBytes(UTF_8);
        NinoSdkBridge.saveGameData("slot1", 60_000L, data, "Level 3");
        settle();
        NinoSdkBridge.loadGameData("slot1");
        settle();
        assertEquals("1", last(LOADED));
        assertArrayEquals(data, NinoSdkBridge.getSaveDataByte());
        ShadowLog.clear();
        // This second load can report "1" only if the first load closed slot1, because the
        // snapshots client refuses to open a save that is still open.
        NinoSdkBridge.loadGameData("slot1");
        settle();
        assertEquals("1", last(LOADED));
        NinoSdkBridge.releaseSaveDataByte();
        assertNull(NinoSdkBridge.getSaveDataByte());
    }

    private SnapshotMetadata pickedSave(String name) {
        // Opening with create set gives slot1's metadata even when nothing was saved. It also
        // leaves slot1 marked open in the snapshots client.
        return PlayGames.getSnapshotsClient(activity).open(name, true, 3).getResult().getData().getMetadata();
    }

    @Test
    public void pickerReportsItsStartAndThePickedSave() throws Exception {
        signIn();
        NinoSdkBridge.showSaveDataUiGoogle();
        settle();
        // showUiState 1 is sent once the picker has been started, before anything is picked.
        assertEquals(1, JSON.parseObject(last(SAVE_UI)).getIntValue("showUiState"));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.google_save_ui_title), picker.getStringExtra("title"));
        // receiveResult goes through GameActivity.onActivityResult to the bridge, which then
        // reports state 2 and the picked name.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PICKED_SAVE, pickedSave("slot1")));
        JSONObject picked = JSON.parseObject(last(SAVE_UI));
        assertEquals(2, picked.getIntValue("showUiState"));
        assertEquals("slot1", picked.getString("currentSaveName"));
    }

    @Test
    public void backPressSendsAnEmptyMessage() {
        // No init is needed, because the back press goes straight to SendUnityOnBackPress.
        activity.onBackPressed();
        assertEquals("", last(BACK));
    }

    @Test
    public void lifecycleReachesThePlugIn() throws Exception {
        init();
        // This only checks that forwarding create, resume, pause, stop and destroy after init
        // throws nothing.
        game.setup().pause().stop().destroy();
    }

    @Test
    public void offlineStartFailsSignInAndAchievementList() throws Exception {
        signIn();
        // The stub still holds the signed-in player, so the "0" below and the failed list come
        // from the bridge itself, not from Play Games.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ShadowLog.clear();
        init();
        assertEquals("0", last(LOGIN));
        NinoSdkBridge.loadAchievements();
        settle();
        assertEquals("", last(ACHIEVEMENTS_FAILED));
    }

    @Test
    public void startWithoutActivityReportsNotSignedIn() throws Exception {
        // A null activity is reported to Unity as not signed in rather than throwing.
        NinoSdkBridge.init(null);
        settle();
        assertEquals("0", last(LOGIN));
    }

    @Test
    public void withoutPlayerListSaveLoadAndPickerFail() throws Exception {
        // init alone leaves no player, because the sign-in client gets one only through signIn();
        // every player call below therefore fails.
        init();
        NinoSdkBridge.loadAchievements();
        NinoSdkBridge.saveGameData("slot1", 60_000L, new byte[] {1}, "Level 1");
        NinoSdkBridge.showSaveDataUiGoogle();
        settle();
        assertEquals("", last(ACHIEVEMENTS_FAILED));
        assertEquals("0", last(SAVED));
        // 0 is the state the picker reports when it could not be started.
        assertEquals(0, JSON.parseObject(last(SAVE_UI)).getIntValue("showUiState"));
        NinoSdkBridge.loadGameData("slot1");
        settle();
        assertEquals("0", last(LOADED));
        // A failed load leaves no bytes behind.
        assertNull(NinoSdkBridge.getSaveDataByte());
    }

    @Test
    public void otherActivityResultsAreIgnored() throws Exception {
        signIn();
        NinoSdkBridge.showSaveDataUiGoogle();
        settle();
        ShadowLog.clear();
        Intent withSave = new Intent().putExtra(PICKED_SAVE, pickedSave("slot1"));
        // None of these reports anything: 9008 even with a picked save, 9009 with OK but no save,
        // and 9009 cancelled with no intent.
        NinoSdkBridge.onActivityResult(9008, Activity.RESULT_OK, withSave);
        NinoSdkBridge.onActivityResult(9009, Activity.RESULT_OK, new Intent());
        NinoSdkBridge.onActivityResult(9009, Activity.RESULT_CANCELED, null);
        // The showUiState 1 sent earlier was cleared from the log, so null shows that none of the
        // three calls sent a message.
        assertNull(last(SAVE_UI));
    }
}
