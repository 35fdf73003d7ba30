/*
 * Builds a detached amount bar from a layout and exposes its root so a caller can attach it. The
 * caller then pushes an amount to display and a comparison value that decides whether the submit
 * button can be used.
 */
package com.norronex.activity.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norronex.util.DigitalUtil;
import com.aldemex.wyguide.R;

import java.math.BigDecimal;

public class CustomAmountLayout {

    private Context mContext;
    private View mContentView;
    private TextView mAmountTv;
    private TextView mInfoTv;
    private Button mSubmitBtn;

    public CustomAmountLayout(Context context) {
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflated with no parent, so the root's layout parameters come from the container the
        // caller adds it to.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_custom_amount, null);
        mAmountTv = mContentView.findViewById(R.id.amount_tv);
        mInfoTv = mContentView.findViewById(R.id.info_tv);
        mSubmitBtn = mContentView.findViewById(R.id.submit_btn);
    }

    public View getContentView() {
        return mContentView;
    }

    /**
     * The amount is converted with DigitalUtil.convertPriceToYuan and formatted into the price_of
     * string resource.
     */
    public void setAmount(BigDecimal amount) {
        mAmountTv.setText(mContext.getString(R.string.price_of, DigitalUtil.convertPriceToYuan(amount)));
    }

    /**
     * Only a positive comparison enables submit: 1 enables it, while 0 or -1 disables it.
     */
    public void refreshAmount(int comparison) {
        if (comparison <= 0) {
            mSubmitBtn.setEnabled(false);
        } else {
            mSubmitBtn.setEnabled(true);
        }
    }

    public void setSubmitClickListener(View.OnClickListener listener) {
        mSubmitBtn.setOnClickListener(listener);
    }

}
