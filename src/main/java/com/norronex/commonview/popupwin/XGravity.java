/*
 * Source-retained IntDef with five horizontal placement constants, CENTER through ALIGN_RIGHT
 * valued 0 to 4, that lint checks on annotated ints.
 */
package com.norronex.commonview.popupwin;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
        XGravity.CENTER, XGravity.LEFT, XGravity.RIGHT, XGravity.ALIGN_LEFT, XGravity.ALIGN_RIGHT
})
public @interface XGravity {
    int CENTER = 0x00;
    int LEFT = 0x01;
    int RIGHT = 0x02;
    int ALIGN_LEFT = 0x03;
    int ALIGN_RIGHT = 0x04;
}
