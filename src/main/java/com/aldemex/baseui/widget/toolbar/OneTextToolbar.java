/*
 * Adds text buttons to the right side of the base toolbar: each call inflates a rounded button
 * layout, sets its label and passes it to addRightMenu, which places it and sets the click
 * listener.
 */
package com.aldemex.baseui.widget.toolbar;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.aldemex.baseui.R;

public class OneTextToolbar extends BaseToolbar {

    public OneTextToolbar(Toolbar toolbar) {
        super(toolbar);
    }

    public OneTextToolbar(Toolbar toolbar, CollapsingToolbarLayout collapsingToolbarLayout) {
        super(toolbar, collapsingToolbarLayout);
    }

    public void addRightButton(String buttonText, View.OnClickListener listener) {
        if (mToolbar == null) {
            return;
        }
        // Inflating against mRightButtonContent without attaching gives the view the
        // LinearLayout.LayoutParams that addRightMenu casts and edits.
        QMUIRoundButton roundButton = (QMUIRoundButton) LayoutInflater.from(mToolbar.getContext())
                .inflate(R.layout.color_right_button, mRightButtonContent, false);
        roundButton.setText(buttonText);
        super.addRightMenu(roundButton, listener);
    }
}
