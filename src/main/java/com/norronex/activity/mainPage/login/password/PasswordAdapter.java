/*
 * Binds a list of saved account entries into rows of item_password, showing each account name and
 * passing the tapped entry back through a callback supplied at construction.
 */
package com.norronex.activity.mainPage.login.password;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.aldemex.wyguide.R;

import java.util.List;

public class PasswordAdapter extends BaseQuickAdapter<PasswordBean, BaseViewHolder> {
    private final OnPasswordClickListener onPasswordClickListener;
    private final List<PasswordBean> passwordBeanList;

    /**
     * The same list goes to the base adapter and to passwordBeanList, so getPasswordBeanList
     * returns the list the rows are drawn from; the listener may be null.
     */
    public PasswordAdapter(List<PasswordBean> data,OnPasswordClickListener onPasswordClickListener) {
        super(R.layout.item_password, data);
        this.onPasswordClickListener = onPasswordClickListener;
        this.passwordBeanList = data;
    }


    public List<PasswordBean> getPasswordBeanList() {
        return passwordBeanList;
    }

    @Override
    protected void convert(BaseViewHolder helper, PasswordBean item) {
        TextView tvAccount = helper.getView(R.id.tvAccount);

        tvAccount.setText(item.getAccount());

        tvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap on the account text does nothing.
                if (onPasswordClickListener != null) {
                    onPasswordClickListener.onPasswordClick(item);
                }
            }
        });
    }

    public interface OnPasswordClickListener{
        void onPasswordClick(PasswordBean passwordBean);
    }
}
