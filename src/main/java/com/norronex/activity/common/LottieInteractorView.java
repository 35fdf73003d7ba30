/*
 * Restyles the empty and error status pages of the base Lottie interactor before showing them.
 * Both overrides return at once when there is no StatusLayoutManager. Otherwise they look up views
 * in the manager's layout, set the icon, message, background and button, and then ask the manager
 * to show that layout. The retry button appears only when the caller passes both a label and a
 * listener.
 */
package com.norronex.activity.common;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.norronex.util.DisplayUtil;
import com.aldemex.baseui.R;
import com.aldemex.libvanke.varyview.StatusLayoutManager;

/**
 * @Description (更换空页面、错误页面的样式和按钮颜色)
 */
public class LottieInteractorView extends com.aldemex.baseui.component.LottieInteractorView {

    public LottieInteractorView(StatusLayoutManager.Builder builder) {
        super(builder);
    }

    public LottieInteractorView(FragmentActivity context, View contentView) {
        super(context, contentView);
    }

    @Override
    public void showEmpty(String message, int messageIcon, String btnTextContent, View.OnClickListener listener) {
        // Without a manager there is no layout to fill or show, so nothing happens.
        if (mStatusLayoutManager == null) {
            return;
        }
        View view = mStatusLayoutManager.getEmptyLayout();
        if (view != null) {
            final ImageView iconImage = (ImageView) view.findViewById(R.id.message_icon);
            // A positive resource id shows the icon, while 0 or a negative value hides it.
            if (messageIcon > 0) {
                iconImage.setVisibility(View.VISIBLE);
                iconImage.setImageResource(messageIcon);
            } else {
                iconImage.setVisibility(View.GONE);
            }

            // The cast assumes the icon sits in a LinearLayout; the 60dp top margin is applied
            // whether or not the icon is visible.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconImage.getLayoutParams();
            lp.topMargin = DisplayUtil.dp2px(60);
            iconImage.setLayoutParams(lp);

            TextView messageTv = (TextView) view.findViewById(R.id.message_tv);
            if (!TextUtils.isEmpty(message)) {
                messageTv.setVisibility(View.VISIBLE);
                messageTv.setText(message);
            } else {
                messageTv.setVisibility(View.GONE);
            }
            // The white background is applied only if the layout contains parent_layout.
            ViewGroup xml_parent_layout = (ViewGroup) view.findViewById(R.id.parent_layout);
            if (xml_parent_layout!=null){
                xml_parent_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            TextView time_info_view = (TextView) view.findViewById(R.id.schedule_info_tv);
            time_info_view.setVisibility(View.GONE);
            Button button = (Button) view.findViewById(R.id.refresh_btn);
            button.setTextColor(mContext.getResources().getColor(com.valletra.R.color.colorPrimary));
            // The button needs both a non-empty label and a non-null listener; a label with a null
            // listener hides it.
            if (!TextUtils.isEmpty(btnTextContent) && listener != null) {
                button.setText(btnTextContent);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(listener);
            } else {
                button.setVisibility(View.GONE);
            }
        }
        // Called even when the empty layout is null, so the manager still switches pages.
        mStatusLayoutManager.showEmptyLayout();
    }

    @Override
    public void showError(String message, int messageIcon, String btnTextContent, View.OnClickListener listener) {
        if (mStatusLayoutManager == null) {
            return;
        }
        View view = mStatusLayoutManager.getErrorLayout();
        if (view != null) {
            TextView messageTv = (TextView) view.findViewById(R.id.message_tv);
            // Message color comes from wyguide resources, button color from valletra's
            // colorPrimary.
            messageTv.setTextColor(mContext.getResources().getColor(com.aldemex.wyguide.R.color.V4_F3));
            // The error page always shows this fixed text, whatever message is passed in.
            messageTv.setText("数据加载有误，请稍后再试");

            ViewGroup xml_parent_layout = (ViewGroup) view.findViewById(R.id.parent_layout);
            if (xml_parent_layout!=null){
                xml_parent_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            final ImageView iconImage = (ImageView) view.findViewById(R.id.message_icon);
            if (messageIcon > 0) {
                iconImage.setVisibility(View.VISIBLE);
                iconImage.setImageResource(messageIcon);
            } else {
                iconImage.setVisibility(View.GONE);
            }
            Button button = (Button) view.findViewById(R.id.refresh_btn);
            button.setBackground(mContext.getResources().getDrawable(com.aldemex.wyguide.R.drawable.error_drawable));
            button.setTextColor(mContext.getResources().getColor(com.valletra.R.color.colorPrimary));
            // Same rule as the empty page: the button is shown only with both a non-empty label
            // and a listener.
            if (!TextUtils.isEmpty(btnTextContent) && listener != null) {
                button.setText(btnTextContent);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(listener);
            } else {
                button.setVisibility(View.GONE);
            }
            // Set after the branch above, so a visible button always reads this fixed label;
            // showError(msg, 0, "Retry", listener) shows the button with this label, not "Retry".
            button.setText("重新加载");
        }
        // As in showEmpty, the error page is shown even when its layout is null.
        mStatusLayoutManager.showErrorLayout();
    }
}
