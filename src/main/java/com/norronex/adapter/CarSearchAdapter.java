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

import com.norronex.entity.CRMLicencePlate;
import com.norronex.util.VerificationUtil;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * The cars that a plate search found: plate and owner, masked mobile, project and house; a tap
 * dials the owner.
 */
public class CarSearchAdapter extends RecyclerView.Adapter<MoreSearchResultAdapter.ViewHolder> {

    private List<CRMLicencePlate> data;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public CarSearchAdapter(Context context, List<CRMLicencePlate> data) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public MoreSearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoreSearchResultAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.adapter_item_more_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(MoreSearchResultAdapter.ViewHolder viewHolder, int position) {
        final CRMLicencePlate bean = data.get(position);
        View itemView = viewHolder.itemView;
        ((TextView) itemView.findViewById(R.id.name)).setText(bean.getLicense_plate() + "  "
                + (TextUtils.isEmpty(bean.getFullname()) ? "无姓名" : bean.getFullname()));
        String mobile = bean.getMobile();
        if (VerificationUtil.isMobileNO(mobile)) {
            mobile = mobile.substring(0, 3) + " **** " + mobile.substring(7, 11);
        }
        ((TextView) itemView.findViewById(R.id.tv_phone)).setText(mobile);
        ((TextView) itemView.findViewById(R.id.tv_address)).setText(
                (bean.getProject_name() == null ? "" : bean.getProject_name() + " ") + (bean.getHouse_name() == null ? "" : bean.getHouse_name()));
        itemView.setOnClickListener(v -> {
            if (TextUtils.isEmpty(bean.getMobile())) {
                return;
            }
            // 拨打电话
            Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getMobile()));
            intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intentCall);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
