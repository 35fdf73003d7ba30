/*
 * Progress dialog fragment whose content is a LoadingViewLottie built in code in its dialog mode.
 */
package com.aldemex.baseui.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldemex.baseui.widget.LoadingViewLottie;
import com.aldemex.libvanke.base.BaseProgressFragment;

/**
 * The progress dialog of LottieInteractorView: the theme's loading animation.
 */
public class LottieProgressFragment extends BaseProgressFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built in code rather than inflated, and the container is not used.
        return new LoadingViewLottie(inflater.getContext(), LoadingViewLottie.LOTTIE_TYPE_LOADING_DIALOG);
    }
}
