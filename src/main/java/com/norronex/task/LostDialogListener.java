/*
 * Receives the bottom-button clicks of the dialog that RouteLostCallback opens, and keeps the
 * callback that created it.
 */
package com.norronex.task;

import com.norronex.widget.CommonDialog;

class LostDialogListener implements CommonDialog.OnClickBottomListener {
    final RouteLostCallback routeLostCallback;
    LostDialogListener(final RouteLostCallback routeLostCallback){
        this.routeLostCallback=routeLostCallback;
    }
    @Override
    public void onPositiveClick() {

    }

    @Override
    public void onNegtiveClick() {

    }
}
