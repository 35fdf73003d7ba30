// Stand-in for Alibaba EMAS HA's AliHaConfig: the settings of the remote log service.
package com.alibaba.ha.adapter;

import android.app.Application;
import android.content.Context;

public class AliHaConfig {
    public String appKey;
    public String appSecret;
    public String appVersion;
    public String channel;
    public String userNick;
    public Application application;
    public Context context;
    public Boolean isAliyunos;
    public String rsaPublicKey;
}
