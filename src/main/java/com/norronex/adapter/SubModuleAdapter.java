/*
 * Shows the modules as RecyclerView rows with a name, an optional description, an optional label
 * image and an icon. On each bind the "signstatus" value is read from SharedPreferenceDao. A
 * module is usable when that value is "1" or when it allows checkout. Usable modules get the
 * normal icon and pass clicks to the listener, while the others get the disabled icon and a click
 * that shows a toast. mContext is taken from the parent in onCreateViewHolder and used during
 * binding, which RecyclerView always runs after a holder is created.
 */
package com.norronex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.ModulesResponse;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.List;

public class SubModuleAdapter extends RecyclerView.Adapter<SubModuleAdapter.ViewHolder> {

    // 接口控件的实现（外部实现并内部调用，所的外部要对该接口进行实例化）
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    private OnItemClickListener mOnItemClickListener;

    /**
     * 对外暴露的接口控件和方法，外部可以通过以下方法实现接口的具体实现
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Set this before rows bind, as usable rows get a click handler only when a listener is
        // present.
        mOnItemClickListener = onItemClickListener;
    }


    private Context mContext;
    private List<ModulesResponse.Module> moduleList;

    /**
     * No context is taken here; onCreateViewHolder fills mContext from the parent view.
     */
    public SubModuleAdapter(List<ModulesResponse.Module> moduleList) {
        this.moduleList = moduleList;
    }

    /**
     * Holds the row's views, looked up once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvDesc;
        public ImageView ivIcon;
        public ImageView ivLabel;
        private View itemView;

        public ViewHolder(View v) {
            super(v);
            itemView = v;
            tvName = (TextView)v.findViewById(R.id.tv_name);
            tvDesc = (TextView)v.findViewById(R.id.tv_desc);
            ivIcon = (ImageView)v.findViewById(R.id.iv_icon);
            ivLabel = (ImageView)v.findViewById(R.id.iv_label);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored for onBindViewHolder, which needs it for SharedPreferenceDao and the toast.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_sub_module, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ModulesResponse.Module module = moduleList.get(position);
        holder.tvName.setText(module.getName());
        holder.tvDesc.setText(module.getDesc());
        // The description line is hidden when the text is null or empty.
        holder.tvDesc.setVisibility(TextUtils.isEmpty(module.getDesc()) ?
                View.GONE : View.VISIBLE);
        // A label image request is made only for a non-empty label URL.
        if(!TextUtils.isEmpty(module.getLabel())) {
            ImageLoader.getInstance().displayImage(module.getLabel(), holder.ivLabel);
        }
        // Read on every bind, so a change in sign status shows on rows once they rebind.
        final String signStatus = SharedPreferenceDao.getInstance(mContext).get("signstatus");
        // modules are usable once signed in for work, or when available without checking in
        if ("1".equals(signStatus) || module.isCheckoutAvailable()) {
            ImageLoader.getInstance().displayImage(module.getIcon(), holder.ivIcon,
                    MyDisplayImageOptions.getInstance().getModuleIconOptions());
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position this row had when it was bound.
                        mOnItemClickListener.onItemClick(v, position);
                    }
                });
            }
        } else {
                // Disabled rows always get this handler, whether or not an item listener was set.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast asks the user to start work first.
                        ToastUtil.toast(mContext, "请先开始工作");
                    }
                });
            ImageLoader.getInstance().displayImage(module.getIconDisable(), holder.ivIcon,
                    MyDisplayImageOptions.getInstance().getModuleIconDisableOptions());
        }
    }

    @Override
    public int getItemCount() {
        // One row per module in the list passed to the constructor.
        return moduleList.size();
    }

}
