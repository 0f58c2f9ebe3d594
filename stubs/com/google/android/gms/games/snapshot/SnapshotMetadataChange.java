package com.google.android.gms.games.snapshot;

import android.graphics.Bitmap;

/** Stand-in for Play Games Services' SnapshotMetadataChange: what a commit sets. */
public class SnapshotMetadataChange {
    final Bitmap coverImage;
    final long playedTimeMillis;
    final String description;

    private SnapshotMetadataChange(Builder builder) {
        coverImage = builder.coverImage;
        playedTimeMillis = builder.playedTimeMillis;
        description = builder.description;
    }

    /**
     * Unlike the library's builder, this stub offers no setProgressValue or fromMetadata.
     */
    public static class Builder {
        private Bitmap coverImage;
        private long playedTimeMillis = -1;
        private String description;

        public Builder setCoverImage(Bitmap coverImage) {
            this.coverImage = coverImage;
            return this;
        }

        public Builder setPlayedTimeMillis(long playedTimeMillis) {
            this.playedTimeMillis = playedTimeMillis;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange(this);
        }
    }
}
