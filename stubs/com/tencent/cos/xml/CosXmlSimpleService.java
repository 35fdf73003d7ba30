// Stand-in for Tencent COS's CosXmlSimpleService: the object store, kept on this device under the app's files dir (cos/<bucket>/<key>).
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;

public class CosXmlSimpleService {
    final File root;
    final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.root = new File(context.getFilesDir(), "cos");
        this.credentialProvider = credentialProvider;
    }

    /** Where an object of this bucket and key is stored. */
    public File objectFile(String bucket, String key) {
        return new File(new File(root, bucket), key);
    }

    public BasicLifecycleCredentialProvider getCredentialProvider() {
        return credentialProvider;
    }
}
