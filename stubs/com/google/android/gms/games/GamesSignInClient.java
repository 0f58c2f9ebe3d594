package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Stand-in for Play Games Services' GamesSignInClient. Nobody is signed in until signIn() is
 * called; then the player is, as if they accepted the sign-in screen.
 */
public class GamesSignInClient {
    private volatile String playerId;

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(playerId != null));
    }

    public Task<AuthenticationResult> signIn() {
        synchronized (this) {
            if (playerId == null) {
                playerId = UUID.randomUUID().toString();
            }
        }
        return isAuthenticated();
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
