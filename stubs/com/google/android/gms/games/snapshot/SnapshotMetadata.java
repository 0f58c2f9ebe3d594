package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play Games Services' SnapshotMetadata: what a commit stored with a saved game. */
public class SnapshotMetadata implements Parcelable {
    private final String uniqueName;
    private final Bitmap coverImage;
    private final long playedTimeMillis;
    private final String description;

    public SnapshotMetadata(String uniqueName) {
        this(uniqueName, new SnapshotMetadataChange.Builder().build());
    }

    public SnapshotMetadata(String uniqueName, SnapshotMetadataChange change) {
        this.uniqueName = uniqueName;
        this.coverImage = change.coverImage;
        this.playedTimeMillis = change.playedTimeMillis;
        this.description = change.description;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike the library's class, this stub has no CREATOR, so Android cannot read it back from a
     * Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uniqueName);
        dest.writeParcelable(coverImage, flags);
        dest.writeLong(playedTimeMillis);
        dest.writeString(description);
    }
}
