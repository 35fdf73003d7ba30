/*
 * Plain holder for one public voice string.
 */
package com.norronex.activity.mainPage.voice;

public class VoiceData {
    public String voice;
}
