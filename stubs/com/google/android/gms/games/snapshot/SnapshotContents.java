package com.google.android.gms.games.snapshot;

import java.io.IOException;

/** Stand-in for Play Games Services' SnapshotContents: the bytes of an opened saved game. */
public class SnapshotContents {
    private byte[] bytes;

    public SnapshotContents(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public synchronized boolean writeBytes(byte[] content) {
        // Always true here; Play Games' version can return false.
        bytes = content.clone();
        return true;
    }

    public synchronized byte[] readFully() throws IOException {
        return bytes.clone();
    }
}
