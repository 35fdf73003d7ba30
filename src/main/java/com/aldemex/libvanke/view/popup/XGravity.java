/*
 * Horizontal popup placement codes kept only in source; ALIGN_LEFT and ALIGN_RIGHT make the left
 * or right edges coincide.
 */
package com.aldemex.libvanke.view.popup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface XGravity {
    int CENTER = 0x00;
    int LEFT = 0x01;
    int RIGHT = 0x02;
    /**
     * 左对齐
     * （即左边重合）
     */
    int ALIGN_LEFT = 0x03;
    /**
     * 右对齐
     * （即右边重合）
     */
    int ALIGN_RIGHT = 0x04;
}
