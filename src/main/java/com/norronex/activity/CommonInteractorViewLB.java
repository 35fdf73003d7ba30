/*
 * Switches a wrapped view between loading, empty, error and normal content through a
 * StatusLayoutManager, first filling in the empty and error layouts' icon, message and action
 * button. Each state call does nothing when no manager exists, for example when the view passed in
 * was null. Toasts go through a shared helper. The progress dialog is shown and dismissed through
 * the host's fragment manager only when the context is a FragmentActivity.
 */
package com.norronex.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.aldemex.baseui.R;
import com.aldemex.libvanke.util.DialogUtil;
import com.aldemex.libvanke.util.ToastUtils;
import com.aldemex.libvanke.varyview.IInteractorView;
import com.aldemex.libvanke.varyview.StatusLayoutManager;

public class CommonInteractorViewLB implements IInteractorView {
    protected StatusLayoutManager mStatusLayoutManager;
    /**
     * True only between a shown progress dialog and its dismissal, so dismissing does nothing when
     * no dialog was shown.
     */
    protected boolean isShowing;
    /**
     * Set only by the constructors that take a context; otherwise null, which makes the progress
     * dialog calls do nothing.
     */
    protected Context mContext;

    public CommonInteractorViewLB(StatusLayoutManager.Builder builder) {
        this(builder == null ? null : builder.build());

    }

    public CommonInteractorViewLB(Context context, View view) {
        this(view == null ? null : new StatusLayoutManager.Builder(view).build());
        mContext = context;
    }

    public CommonInteractorViewLB(StatusLayoutManager statusLayoutManager) {
        mStatusLayoutManager = statusLayoutManager;
    }

    @Override
    public void showLoading(String text) {
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showLoadingLayout();
        }
    }

    @Override
    public void showEmpty(String message, int emptyImg, String actionText, View.OnClickListener actionOnClickListener) {
        if (mStatusLayoutManager != null) {
            View emptyView = mStatusLayoutManager.getEmptyLayout();
            if (emptyView != null) {
                ImageView emptyIv = emptyView.findViewById(R.id.message_icon);
                // A resource ID of 0 or below hides the icon; a positive ID shows it.
                if (emptyImg > 0) {
                    emptyIv.setVisibility(View.VISIBLE);
                    emptyIv.setImageResource(emptyImg);
                } else {
                    emptyIv.setVisibility(View.GONE);
                }
                TextView messageTv = emptyView.findViewById(R.id.message_tv);
                if (!TextUtils.isEmpty(message)) {
                    messageTv.setVisibility(View.VISIBLE);
                    messageTv.setText(message);
                } else {
                    messageTv.setVisibility(View.GONE);
                }
                TextView scheduleInfoTv = emptyView.findViewById(R.id.schedule_info_tv);
                scheduleInfoTv.setVisibility(View.GONE);
                Button refreshBtn = emptyView.findViewById(R.id.refresh_btn);
                // The button shows only when both a label and a listener are given; if either is
                // missing, it is hidden.
                if (TextUtils.isEmpty(actionText) || actionOnClickListener == null) {
                    refreshBtn.setVisibility(View.GONE);
                } else {
                    refreshBtn.setText(actionText);
                    refreshBtn.setVisibility(View.VISIBLE);
                    refreshBtn.setOnClickListener(actionOnClickListener);
                }
            }
            // Runs even when the empty layout is null, so the state still switches.
            mStatusLayoutManager.showEmptyLayout();
        }
    }

    @Override
    public void showError(String message, int errorImg, String actionText, View.OnClickListener actionOnClickListener) {
        if (mStatusLayoutManager != null) {
            View errorView = mStatusLayoutManager.getErrorLayout();
            if (errorView != null) {
                TextView messageTv = errorView.findViewById(R.id.message_tv);
                // A null or empty message falls back to the common_error_msg string, whereas the
                // empty state hides its text instead.
                if (!TextUtils.isEmpty(message)) {
                    messageTv.setText(message);
                } else {
                    messageTv.setText(R.string.common_error_msg);
                }
                ImageView errorIv = errorView.findViewById(R.id.message_icon);
                if (errorImg > 0) {
                    errorIv.setVisibility(View.VISIBLE);
                    errorIv.setImageResource(errorImg);
                } else {
                    errorIv.setVisibility(View.GONE);
                }
                Button refreshBtn = errorView.findViewById(R.id.refresh_btn);
                if (TextUtils.isEmpty(actionText) || actionOnClickListener == null) {
                    refreshBtn.setVisibility(View.GONE);
                } else {
                    refreshBtn.setText(actionText);
                    refreshBtn.setVisibility(View.VISIBLE);
                    refreshBtn.setOnClickListener(actionOnClickListener);
                }
            }
            mStatusLayoutManager.showErrorLayout();
        }
    }

    @Override
    public void restore() {
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.restore();
        }
    }

    @Override
    public void showToast(String text) {
        ToastUtils.getInstance().show(text);
    }

    @Override
    public void showProgressDialog() {
        // Without a FragmentActivity context nothing is shown and isShowing stays false.
        if (mContext instanceof FragmentActivity) {
            DialogUtil.getInstance().showDialog(((FragmentActivity) mContext).getSupportFragmentManager(), BaseProgressFragmentLB.class);
            isShowing = true;
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (isShowing && mContext instanceof FragmentActivity) {
            DialogUtil.getInstance().dismissDialog(((FragmentActivity) mContext).getSupportFragmentManager(), BaseProgressFragmentLB.class);
            isShowing = false;
        }
    }
}
