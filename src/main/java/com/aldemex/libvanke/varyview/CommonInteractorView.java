/*
 * Adapts a StatusLayoutManager to the IInteractorView calls a screen uses for its loading, empty
 * and error states, plus a toast and a progress dialog. Each state method returns quietly when
 * there is no manager, which happens when a null builder or a null content view is passed in. The
 * empty and error methods first fill the manager's lazily built view with an icon, text and an
 * optional button, and then swap that view in. The progress dialog works only when the context is
 * a FragmentActivity; only the (Context, View) constructor sets a context.
 */
package com.aldemex.libvanke.varyview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.aldemex.libvanke.R;
import com.aldemex.libvanke.base.BaseProgressFragment;
import com.aldemex.libvanke.util.DialogUtil;
import com.aldemex.libvanke.util.ToastUtils;

public class CommonInteractorView implements IInteractorView {
    protected StatusLayoutManager mStatusLayoutManager;
    protected Context mContext;
    /**
     * Set by showProgressDialog and cleared by dismissProgressDialog, so a dismiss with no
     * successful show before it is skipped.
     */
    protected boolean isShowing;

    public CommonInteractorView(StatusLayoutManager.Builder builder) {
        this(builder != null ? builder.build() : null);
    }

    public CommonInteractorView(Context context, View contentView) {
        this(contentView != null ? new StatusLayoutManager.Builder(contentView).build() : null);
        // Assigned after the delegation because this(...) must be the first statement; the other
        // two constructors leave mContext null, so they get no dialogs.
        mContext = context;
    }

    public CommonInteractorView(StatusLayoutManager manager) {
        mStatusLayoutManager = manager;
    }

    @Override
    public void showLoading(String tipMsg) {
        if (mStatusLayoutManager == null) {
            return;
        }
        mStatusLayoutManager.showLoadingLayout();
    }

    @Override
    public void showEmpty(String msg, int icon, String btnTxt, View.OnClickListener listener) {
        if (mStatusLayoutManager == null) {
            return;
        }
        // getEmptyLayout inflates the view on first use, so its children can be filled here before
        // the view is swapped in.
        View view = mStatusLayoutManager.getEmptyLayout();
        if (view != null) {
            ImageView iconImg = view.findViewById(R.id.message_icon);
            // Icon ids of 0 or below hide the image, so passing 0 means no icon.
            if (icon > 0) {
                iconImg.setVisibility(View.VISIBLE);
                iconImg.setImageResource(icon);
            } else {
                iconImg.setVisibility(View.GONE);
            }

            TextView tipTxt = view.findViewById(R.id.message_tv);
            if (!TextUtils.isEmpty(msg)) {
                tipTxt.setVisibility(View.VISIBLE);
                tipTxt.setText(msg);
            } else {
                tipTxt.setVisibility(View.GONE);
            }

            TextView scheduleInfoTxt = view.findViewById(R.id.schedule_info_tv);
            // The schedule info line is always hidden in the empty state.
            scheduleInfoTxt.setVisibility(View.GONE);

            Button refreshButton = view.findViewById(R.id.refresh_btn);
            // The button shows only when both a label and a listener are given; if either is
            // missing, it is hidden.
            if (TextUtils.isEmpty(btnTxt) || listener == null) {
                refreshButton.setVisibility(View.GONE);
            } else {
                refreshButton.setText(btnTxt);
                refreshButton.setVisibility(View.VISIBLE);
                refreshButton.setOnClickListener(listener);
            }
        }
        mStatusLayoutManager.showEmptyLayout();
    }

    @Override
    public void showError(String errorMsg, int icon, String btnTxt, View.OnClickListener listener) {
        if (mStatusLayoutManager == null) {
            return;
        }
        View view = mStatusLayoutManager.getErrorLayout();
        if (view != null) {
            TextView tipTxt = view.findViewById(R.id.message_tv);
            if (!TextUtils.isEmpty(errorMsg)) {
                tipTxt.setText(errorMsg);
            } else {
                // Unlike the empty state, the error text is never hidden: an empty or null message
                // falls back to the common error string.
                tipTxt.setText(R.string.common_error_msg);
            }

            ImageView iconImg = view.findViewById(R.id.message_icon);
            if (icon > 0) {
                iconImg.setVisibility(View.VISIBLE);
                iconImg.setImageResource(icon);
            } else {
                iconImg.setVisibility(View.GONE);
            }
            Button refreshButton = view.findViewById(R.id.refresh_btn);
            if (TextUtils.isEmpty(btnTxt) || listener == null) {
                refreshButton.setVisibility(View.GONE);
            } else {
                refreshButton.setText(btnTxt);
                refreshButton.setVisibility(View.VISIBLE);
                refreshButton.setOnClickListener(listener);
            }
        }
        mStatusLayoutManager.showErrorLayout();
    }

    @Override
    public void restore() {
        if (mStatusLayoutManager == null) {
            return;
        }
        mStatusLayoutManager.restore();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.getInstance().show(message);
    }

    @Override
    public void showProgressDialog() {
        // Without a FragmentActivity there is no support fragment manager, so nothing is shown and
        // isShowing stays false.
        if (mContext instanceof FragmentActivity) {
            DialogUtil.getInstance().showDialog(((FragmentActivity) mContext).getSupportFragmentManager(),
                    BaseProgressFragment.class);
            isShowing = true;
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Both checks are needed: isShowing blocks a dismiss with no prior show, and the
        // instanceof check guards the cast below.
        if (!isShowing || !(mContext instanceof FragmentActivity)) {
            return;
        }
        DialogUtil.getInstance().dismissDialog(((FragmentActivity) mContext).getSupportFragmentManager(),
                BaseProgressFragment.class);
        isShowing = false;
    }
}
