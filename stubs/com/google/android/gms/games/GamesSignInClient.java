package com.google.android.gms.games;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Stand-in for Play Games Services' GamesSignInClient. Nobody is signed in until signIn() is
 * called; then the player is once the main thread has shown the sign-in screen, as if they
 * accepted it.
 */
public class GamesSignInClient {
    private volatile String playerId;

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(playerId != null));
    }

    /**
     * This always succeeds once the main looper runs, unlike Play Games, where the player can
     * cancel the sign-in screen or sign-in can fail.
     */
    public Task<AuthenticationResult> signIn() {
        TaskCompletionSource<AuthenticationResult> signedIn = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (playerId == null) {
                playerId = UUID.randomUUID().toString();
            }
            signedIn.setResult(new AuthenticationResult(true));
        });
        return signedIn.getTask();
    }

    String getPlayerId() {
        return playerId;
    }

    /** Answers the call for the signed-in player, or fails as Play Games does without one. */
    <T> Task<T> forPlayer(Callable<T> answer) {
        if (playerId == null) {
            return Tasks.forException(new IllegalStateException("Sign-in required"));
        }
        try {
            return Tasks.forResult(answer.call());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
