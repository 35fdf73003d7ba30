// Stand-in for Tencent COS's TransferConfig: how uploads are split.
package com.tencent.cos.xml.transfer;

public class TransferConfig {
    TransferConfig() {
    }

    public static class Builder {
        public Builder setDivisionForUpload(long division) {
            return this;
        }

        public Builder setSliceSizeForUpload(long sliceSize) {
            return this;
        }

        public Builder setForceSimpleUpload(boolean forceSimpleUpload) {
            return this;
        }

        public TransferConfig build() {
            return new TransferConfig();
        }
    }
}
