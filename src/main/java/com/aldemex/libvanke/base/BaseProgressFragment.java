/*
 * Supplies the progress dialog content: the whole view is a ProgressBar. onStart runs once the
 * dialog and its window exist; it makes the window background transparent so only the spinner
 * shows, and it stops a touch outside from closing the dialog.
 */
package com.aldemex.libvanke.base;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The progress dialog shown while a request runs: a spinner on a transparent window.
 */
public class BaseProgressFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ProgressBar(inflater.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment does not show as a dialog, hence both null checks.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }
}
