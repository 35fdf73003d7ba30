// Stand-in for RongCloud's TypingStatus: who is typing and what kind of message (its object name).
package io.rong.imlib.model;

public class TypingStatus {
    private final String userId;
    private final String typingContentType;

    public TypingStatus(String userId, String typingContentType) {
        this.userId = userId;
        this.typingContentType = typingContentType;
    }

    public String getUserId() {
        return userId;
    }

    public String getTypingContentType() {
        return typingContentType;
    }
}
