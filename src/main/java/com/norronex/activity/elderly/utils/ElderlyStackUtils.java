/*
 * Puts the two fixed elderly-mode stack images into a pair of ImageViews, the first view getting
 * stack1 and the second stack2; the private constructor keeps the class static-only.
 */
package com.norronex.activity.elderly.utils;

import android.widget.ImageView;

import com.aldemex.wyguide.R;

public final class ElderlyStackUtils {

    private ElderlyStackUtils() {

    }

    public static void setupStack(ImageView stackView1, ImageView stackView2) {
        stackView1.setImageResource(R.mipmap.ic_elderly_stack1);
        stackView2.setImageResource(R.mipmap.ic_elderly_stack2);
    }

}
