// Stand-in for the WeCom SDK's BaseMessage: a message to or from WeCom.
package com.tencent.wework.api.model;

public class BaseMessage {
}
