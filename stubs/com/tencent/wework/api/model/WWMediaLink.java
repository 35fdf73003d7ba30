// Stand-in for the WeCom SDK's WWMediaLink: a web page to share.
package com.tencent.wework.api.model;

public class WWMediaLink extends BaseMessage {
    public String agentId;
    public String appId;
    public String appPkg;
    public String appName;
    public String title;
    public String description;
    public String webpageUrl;
    public byte[] thumbData;
}
