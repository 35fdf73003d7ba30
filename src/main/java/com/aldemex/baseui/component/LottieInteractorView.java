/*
 * Status-view interactor that swaps in a Lottie loading layout and shows or hides a Lottie
 * progress dialog fragment. showLoading starts the loading animation just before the inherited
 * method displays the layout. Progress dialogs go through DialogUtil on the activity's support
 * fragment manager.
 */
package com.aldemex.baseui.component;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.aldemex.baseui.R;
import com.aldemex.baseui.widget.LoadingViewLottie;
import com.aldemex.libvanke.util.DialogUtil;
import com.aldemex.libvanke.varyview.CommonInteractorView;
import com.aldemex.libvanke.varyview.StatusLayoutManager;

public class LottieInteractorView extends CommonInteractorView {

    public LottieInteractorView(StatusLayoutManager.Builder builder) {
        super(builder);
    }

    public LottieInteractorView(FragmentActivity context, View view) {
        // A null view passes a null builder to the superclass rather than building one around a
        // missing view.
        this(view == null ? null : new StatusLayoutManager.Builder(view).setLoadingLayout(R.layout.layout_lottie_loading));
        this.mContext = context;
    }

    @Override
    public void showLoading(String msg) {
        if (mStatusLayoutManager != null) {
            View loading = mStatusLayoutManager.getLoadingLayout();
            if (loading instanceof LoadingViewLottie)
                ((LoadingViewLottie) loading).startAnim();
        }
        super.showLoading(msg);
    }

    @Override
    public void showProgressDialog() {
        // The cast expects mContext to be a FragmentActivity, as the two-argument constructor sets
        // it; with a null context nothing is shown or dismissed.
        if (mContext != null) {
            DialogUtil.getInstance().showDialog(((FragmentActivity) mContext).getSupportFragmentManager(), LottieProgressFragment.class);
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mContext != null) {
            DialogUtil.getInstance().dismissDialog(((FragmentActivity) mContext).getSupportFragmentManager(), LottieProgressFragment.class);
        }
    }
}
