/*
 * Source-retained IntDef with five vertical placement constants, CENTER through ALIGN_BOTTOM
 * valued 0 to 4, that lint checks on annotated ints.
 */
package com.norronex.commonview.popupwin;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({
        YGravity.CENTER, YGravity.ABOVE, YGravity.BELOW, YGravity.ALIGN_TOP, YGravity.ALIGN_BOTTOM
})
public @interface YGravity {
    int CENTER = 0x00;
    int ABOVE = 0x01;
    int BELOW = 0x02;
    int ALIGN_TOP = 0x03;
    int ALIGN_BOTTOM = 0x04;
}
