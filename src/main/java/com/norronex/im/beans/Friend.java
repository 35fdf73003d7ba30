/*
 * Holds one person's user id, name and portrait URI, plus an optional display name and the letter
 * used for sorting. The display name and letter stay null until they are given; every field can be
 * changed through its setter.
 */
package com.norronex.im.beans;

import android.net.Uri;

/**
 * A group member as the friend picker lists it, with the letter it is sorted under.
 */
public class Friend {
    private String userId;
    private String name;
    private Uri portraitUri;
    private String displayName;
    /**
     * Null after either constructor; filled only by setLetters.
     */
    private String letters;

    public Friend(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    /**
     * Does what the three-argument constructor does, then adds the display name; letters still
     * stays null.
     */
    public Friend(String userId, String name, Uri portraitUri, String displayName) {
        this(userId, name, portraitUri);
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(Uri portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
