// Stand-in for the CameraX wrapper's CameraConfig: flash, lens, media mode and where photos go.
package com.google.camerax.main;

public class CameraConfig {
    final int flashMode;
    final String cacheMediasDir;
    final int mediaMode;
    final int lensFacing;

    CameraConfig(Builder builder) {
        flashMode = builder.flashMode;
        cacheMediasDir = builder.cacheMediasDir;
        mediaMode = builder.mediaMode;
        lensFacing = builder.lensFacing;
    }

    public static class Builder {
        private int flashMode;
        private String cacheMediasDir;
        private int mediaMode;
        private int lensFacing = 1;

        public Builder flashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public Builder cacheMediasDir(String dir) {
            this.cacheMediasDir = dir;
            return this;
        }

        public Builder mediaMode(int mediaMode) {
            this.mediaMode = mediaMode;
            return this;
        }

        public Builder lensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraConfig build() {
            return new CameraConfig(this);
        }
    }
}
