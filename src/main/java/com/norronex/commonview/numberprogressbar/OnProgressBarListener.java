/*
 * Callback interface that receives a progress bar's current value and its maximum.
 */
package com.norronex.commonview.numberprogressbar;

public interface OnProgressBarListener {
    public void onProgressChange(int current, int max);
}
