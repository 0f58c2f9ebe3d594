/*
 * Acts as the Unity side for the bridge tests and for its own walkthrough. GameActivity forwards
 * each Android callback after the superclass has handled it. settle() lets asynchronous bridge
 * work finish, and unityMessages() reads what reached Unity back out of the log. run() then walks
 * one session from init to destroy and, after each step, prints only the messages that step added.
 */
package com.cylevik.tulpa.google;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.cylevik.tulpa.google.thread.NinoExecutor;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The start: plays the host's part under Robolectric. Its game activity hands its lifecycle,
 * activity results and back press on to NinoSdkBridge as a Unity game's activity does, and it
 * calls NinoSdkBridge as Unity's C# side does, printing each message that reaches Unity.
 * Run it with: mvn -B test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    /** The extra under which Play Games' picker hands back the picked save. */
    static final String PICKED_SAVE = UnityPlayerActivity.adjustValue("0D1F004F090E08021E0B5E0C0F0A13080C164017001240060608171D5E3E2F2F31342D3D3A2F20243A202324262F");

    public static class GameActivity extends UnityPlayerActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The call is forwarded after super.onCreate, so the Unity activity is set up before
            // the bridge hears of it.
            NinoSdkBridge.onCreate();
        }

        @Override
        protected void onResume() {
            super.onResume();
            NinoSdkBridge.onResume();
        }

        @Override
        protected void onPause() {
            super.onPause();
            NinoSdkBridge.onPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            NinoSdkBridge.onStop();
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            NinoSdkBridge.onDestroy();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            NinoSdkBridge.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onBackPressed() {
            // super is not called, so the activity does not finish on back; only the bridge is
            // told.
            NinoSdkBridge.SendUnityOnBackPress();
        }
    }

    /** Lets the plug-in's background work finish and the main looper run, as Android would. */
    static void settle() throws InterruptedException {
        // This waits only on the pool that asyncExecutor() returns here, and ThreadPoolExecutor
        // documents both counts as approximate.
        ThreadPoolExecutor pool = NinoExecutor.asyncExecutor();
        do {
            // Polls every 5 ms until every task submitted so far has completed.
            while (pool.getCompletedTaskCount() < pool.getTaskCount()) {
                Thread.sleep(5);
            }
            // Callbacks run on the main looper can submit more tasks, so the outer loop repeats
            // until neither the pool nor the looper has work left.
            shadowOf(Looper.getMainLooper()).idle();
        } while (pool.getCompletedTaskCount() < pool.getTaskCount());
    }

    /** The messages that reached Unity so far, one "gameObject/method: message" each. */
    static List<String> unityMessages() {
        // This relies on UnityPlayer logging each message under its TAG; ShadowLog.clear() in a
        // test drops the earlier messages.
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(log -> log.msg).toList();
    }

    /**
     * Index of the first message not yet printed, so each step prints only what it added.
     */
    private int shown;

    private void step(String what) throws InterruptedException {
        settle();
        System.out.println("== " + what);
        List<String> messages = unityMessages();
        for (; shown < messages.size(); shown++) {
            System.out.println("   Unity <- " + messages.get(shown));
        }
    }

    @Test
    public void run() throws Exception {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class);
        GameActivity activity = game.get();
        // init runs before setup(), so the bridge already holds the activity when the forwarded
        // onCreate and onResume arrive.
        NinoSdkBridge.init(activity);
        game.setup();
        step("init: start and silent sign-in");

        NinoSdkBridge.loginGooglePlay();
        step("loginGooglePlay");

        // A played time of 3,600,000 ms is one hour.
        NinoSdkBridge.saveGameData("slot1", 3_600_000L, "level=3;gold=120".getBytes(UTF_8), "Level 3");
        step("saveGameData slot1");

        NinoSdkBridge.loadGameData("slot1");
        step("loadGameData slot1");
        // getSaveDataByte would be null here had the load failed, and new String would then throw.
        System.out.println("   getSaveDataByte: " + new String(NinoSdkBridge.getSaveDataByte(), UTF_8));

        NinoSdkBridge.unlockAchievement("first_win");
        NinoSdkBridge.unlockIncrementAchievement("collector", "3");
        NinoSdkBridge.loadAchievements();
        step("unlockAchievement first_win, unlockIncrementAchievement collector 3, loadAchievements");

        NinoSdkBridge.showSaveDataUiGoogle();
        step("showSaveDataUiGoogle");
        // Play Games' picker screen: the player picks slot1, and the picker hands it back.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        System.out.println("   picker started: " + picker.getAction() + " " + picker.getExtras());
        // slot1 is opened without create because it was saved above; the open also leaves slot1
        // marked open in the snapshots client.
        SnapshotMetadata picked = PlayGames.getSnapshotsClient(activity).open("slot1", false, 3).getResult().getData().getMetadata();
        // The result reaches GameActivity.onActivityResult and, from there, the bridge.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(PICKED_SAVE, picked));
        step("picker result");

        activity.onBackPressed();
        step("back press");

        NinoSdkBridge.releaseSaveDataByte();
        // Prints null, because the release drops the held bytes.
        System.out.println("== releaseSaveDataByte; getSaveDataByte: " + NinoSdkBridge.getSaveDataByte());
        // Runs the remaining lifecycle steps, so onPause, onStop and onDestroy reach the bridge.
        game.pause().stop().destroy();
    }
}
