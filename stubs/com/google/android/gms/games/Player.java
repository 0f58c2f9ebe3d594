package com.google.android.gms.games;

/** Stand-in for Play Games Services' Player. */
public class Player {
    private final String playerId;

    Player(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
