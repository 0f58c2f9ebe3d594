package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Play Games Services' AchievementsClient. It knows the achievements that the
 * signed-in player unlocked or advanced; unlock and increment do nothing without a player.
 */
public class AchievementsClient {
    private final GamesSignInClient signIn;
    private final Map<String, Achievement> achievements = new LinkedHashMap<>();

    AchievementsClient(GamesSignInClient signIn) {
        this.signIn = signIn;
    }

    public synchronized void unlock(String id) {
        put(id, Achievement.STATE_UNLOCKED, 0);
    }

    public synchronized void increment(String id, int numSteps) {
        Achievement old = achievements.get(id);
        boolean unlocked = old != null && old.getState() == Achievement.STATE_UNLOCKED;
        // Steps never unlock here, unlike Play Games, which unlocks once the total steps are
        // reached.
        put(id, unlocked ? Achievement.STATE_UNLOCKED : Achievement.STATE_REVEALED, numSteps);
    }

    /**
     * forceReload is ignored here, unlike Play Games.
     */
    public synchronized Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return signIn.forPlayer(() -> new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(achievements.values()))));
    }

    private void put(String id, int state, int addedSteps) {
        if (signIn.getPlayerId() != null) {
            Achievement old = achievements.get(id);
            int steps = (old == null ? 0 : old.getCurrentSteps()) + addedSteps;
            achievements.put(id, new Achievement(id, state, steps));
        }
    }
}
