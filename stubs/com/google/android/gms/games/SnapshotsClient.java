package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Play Games Services' SnapshotsClient: the signed-in player's saved games, kept in
 * memory by name. A save stays open, and cannot be opened again, until it is committed or
 * discarded. The picker screen is Play Games' UI and is not rebuilt; its intent only carries
 * what the caller asked for.
 */
public class SnapshotsClient {
    public static final String ACTION_SELECT_SNAPSHOT = "com.google.android.gms.games.SELECT_SNAPSHOT";
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    private final GamesSignInClient signIn;
    private final Map<String, Snapshot> saved = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    SnapshotsClient(GamesSignInClient signIn) {
        this.signIn = signIn;
    }

    /** The conflict policy is not used: one device never makes conflicting saves. */
    public synchronized Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        return signIn.forPlayer(() -> {
            Snapshot last = saved.get(fileName);
            if (last == null && !createIfNotFound) {
                throw new FileNotFoundException("No saved game " + fileName);
            }
            if (!open.add(fileName)) {
                throw new IllegalStateException("Saved game " + fileName + " is already open");
            }
            return new DataOrConflict<>(last == null
                    ? new Snapshot(new SnapshotMetadata(fileName), new SnapshotContents(new byte[0]))
                    : new Snapshot(last.getMetadata(), new SnapshotContents(last.getSnapshotContents().readFully())));
        });
    }

    /**
     * The new metadata is built from the change alone, so fields the change leaves unset are lost.
     * In Play Games, fields the change leaves unset keep their current values.
     */
    public synchronized Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        return signIn.forPlayer(() -> {
            String name = snapshot.getMetadata().getUniqueName();
            open.remove(name);
            SnapshotMetadata committed = new SnapshotMetadata(name, change);
            saved.put(name, new Snapshot(committed, new SnapshotContents(snapshot.getSnapshotContents().readFully())));
            return committed;
        });
    }

    public synchronized Task<Void> discardAndClose(Snapshot snapshot) {
        return signIn.forPlayer(() -> {
            open.remove(snapshot.getMetadata().getUniqueName());
            return null;
        });
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return signIn.forPlayer(() -> new Intent(ACTION_SELECT_SNAPSHOT)
                .putExtra("title", title)
                .putExtra("allowAddButton", allowAddButton)
                .putExtra("allowDelete", allowDelete)
                .putExtra("maxSnapshots", maxSnapshots));
    }

    /** What open answers; the stand-in never has a conflict. */
    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }
    }
}
