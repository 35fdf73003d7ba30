/*
 * Vertical placement codes kept only in source; ALIGN_TOP is 3 and ALIGN_BOTTOM is 4, though they
 * are declared in the reverse order.
 */
package com.aldemex.libvanke.view.popup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface YGravity {
    int CENTER = 0x00;
    int ABOVE = 0x01;
    int BELOW = 0x02;
    /**
     * 与下边重合
     */
    int ALIGN_BOTTOM = 0x04;
    /**
     * 与上边重合
     */
    int ALIGN_TOP = 0x03;
}
