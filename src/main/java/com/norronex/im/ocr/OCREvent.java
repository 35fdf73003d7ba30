/*
 * Carries one public int type, set by the constructor and freely writable afterwards.
 */
package com.norronex.im.ocr;

public class OCREvent {

    public OCREvent(int type) {
        this.type = type;
    }

    public int type;

}
