/*
 * Shows each customer from a search as a name with the identity in brackets, a masked mobile
 * number and the house code, and opens the dialer on a tap. Masking changes only the text on
 * screen; the dial intent uses the full number from the bean.
 */
package com.norronex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.entity.CustomResult;
import com.norronex.util.VerificationUtil;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * The customers that a search found: name and identity, masked mobile and house; a tap dials the
 * customer.
 */
public class MoreSearchResultAdapter extends RecyclerView.Adapter<MoreSearchResultAdapter.ViewHolder> {

    private List<CustomResult> data;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public MoreSearchResultAdapter(Context context, List<CustomResult> data) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_more_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final CustomResult bean = data.get(position);
        // An empty or null name or identity falls back to fixed placeholder text, so every row
        // keeps the Name(Identity) shape.
        String name = TextUtils.isEmpty(bean.getFull_name()) ? "无姓名" : bean.getFull_name();
        viewHolder.name.setText(name + "(" + (TextUtils.isEmpty(bean.getIdentity()) ? "其他" : bean.getIdentity()) + ")");
        String mobile = bean.getMobile();
        // Only numbers that VerificationUtil accepts are masked, keeping characters 0 to 2 and 7
        // to 10; for example, 13812345678 shows as 138 **** 5678. Any other value is shown
        // unchanged.
        if (VerificationUtil.isMobileNO(mobile)) {
            mobile = mobile.substring(0, 3) + " **** " + mobile.substring(7, 11);
        }
        viewHolder.phone.setText(mobile);
        viewHolder.address.setText(bean.getHouse_code());
        viewHolder.itemView.setOnClickListener(v -> {
            // With no mobile number, the tap does nothing.
            if (TextUtils.isEmpty(bean.getMobile())) {
                return;
            }
            // 拨打电话
            Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getMobile()));
            // FLAG_ACTIVITY_NEW_TASK allows startActivity from a context that is not an Activity.
            intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intentCall);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView phone;
        private TextView address;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.tv_phone);
            address = itemView.findViewById(R.id.tv_address);
        }
    }
}
