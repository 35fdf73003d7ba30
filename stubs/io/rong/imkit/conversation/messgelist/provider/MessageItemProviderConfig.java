// Stand-in for RongCloud IMKit's MessageItemProviderConfig: how a chat row of a provider is shown.
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    public boolean showReadState = false;
    public boolean showContentBubble = true;
    public boolean showPortrait = true;
    public boolean showSummaryWithName = true;
}
