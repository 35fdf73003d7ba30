/*
 * Constants for the Alibaba integrations: the app key and secret, the remote-log RSA public key,
 * and switches for analytics and remote logging.
 */
package com.norronex.util.alibaba;

/**
 * Interface fields are implicitly public static final, so the RSA key field is a constant even
 * without modifiers.
 */
public interface AliServiceConfig {
    /**
     * AliRemoteLogUtils copies this and the secret into AliHaConfig.
     */
    public static final String ALI_APP_KEY = "YOUR_ALI_APP_KEY";
    public static final String ALI_APP_SECRET = "YOUR_ALI_APP_SECRET";

    /**
     * 控制是否接入阿里移动分析服务
     */
    public static final boolean USER_MOBILE_ANALYTICS = true;
    /**
     * 控制是否接入阿里远端日志服务
     */
    public static final boolean USER_REMOTE_LOG = true;


    //远程日志数据加密的公钥
    String APP_MONITOR_TLOG_RSASECRET = "MIGfMA0GCSrPABw9XRPXOREBG5ZCXZUAgQRDtRWJc+HBw+w4VmGrwP5BU93s8x6lgsGBXiJd4eSCpts72CTi6LWfy13pXmG3NKp5+u8exJ3yfVEioQ2ge5eq9aHu0JXBHToJEe19eJnqWR1tWhU2rTfKZJkwF2rIv/nmE0rORoZSovE1PM2b7UggFMqo/0fPhLbSU522w+afJ46xaoSYYPMX";
}
