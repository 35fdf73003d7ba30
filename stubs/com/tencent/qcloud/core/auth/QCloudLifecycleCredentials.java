// Stand-in for Tencent QCloud's QCloudLifecycleCredentials: credentials valid for a time span.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}
