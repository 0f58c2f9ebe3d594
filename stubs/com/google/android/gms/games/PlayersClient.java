package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

/** Stand-in for Play Games Services' PlayersClient. */
public class PlayersClient {
    private final GamesSignInClient signIn;

    PlayersClient(GamesSignInClient signIn) {
        this.signIn = signIn;
    }

    public Task<Player> getCurrentPlayer() {
        return signIn.forPlayer(() -> new Player(signIn.getPlayerId()));
    }
}
