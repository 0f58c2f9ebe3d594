package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Play Games Services' PlayGames. Its clients share one in-memory account per
 * application, as Play Games keeps one per device.
 */
public final class PlayGames {
    private static Context application;
    private static GamesSignInClient gamesSignInClient;
    private static AchievementsClient achievementsClient;
    private static SnapshotsClient snapshotsClient;

    /**
     * All state lives in memory per application context, whereas Play Games keeps the player's
     * achievements and saves on its servers.
     */
    private static void bind(Activity activity) {
        if (activity.getApplicationContext() != application) {
            application = activity.getApplicationContext();
            gamesSignInClient = new GamesSignInClient();
            achievementsClient = new AchievementsClient(gamesSignInClient);
            snapshotsClient = new SnapshotsClient(gamesSignInClient);
        }
    }

    public static synchronized GamesSignInClient getGamesSignInClient(Activity activity) {
        bind(activity);
        return gamesSignInClient;
    }

    public static synchronized PlayersClient getPlayersClient(Activity activity) {
        bind(activity);
        return new PlayersClient(gamesSignInClient);
    }

    public static synchronized AchievementsClient getAchievementsClient(Activity activity) {
        bind(activity);
        return achievementsClient;
    }

    public static synchronized SnapshotsClient getSnapshotsClient(Activity activity) {
        bind(activity);
        return snapshotsClient;
    }
}
