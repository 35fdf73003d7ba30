// Stand-in for Tencent COS's CosXmlServiceConfig: the region and protocol of the object store.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    public final String region;
    public final boolean https;

    CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        https = builder.https;
    }

    public static class Builder {
        private String region;
        private boolean https;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
