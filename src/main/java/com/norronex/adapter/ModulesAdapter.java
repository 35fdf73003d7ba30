/*
 * Binds home-page modules to rows built with SubModuleAdapter's holder and layout, showing the
 * name with a badge count, the description, and either the enabled or the disabled icon. The
 * choice of icon reads a sign status from SharedPreferenceDao on each bind, so a change to that
 * status appears only once the rows are bound again. Clicks and long presses go to a listener with
 * the adapter position.
 */
package com.norronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.ModulesResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * The work modules of the home page, a row each; a module that needs started work shows its
 * disabled icon until work is started. Clicks go to the listener, which decides what a disabled
 * module does.
 */
public class ModulesAdapter extends RecyclerView.Adapter<SubModuleAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private List<ModulesResponse.Module> moduleList;

    public ModulesAdapter(Context context, List<ModulesResponse.Module> moduleList) {
        this.mContext = context;
        this.moduleList = moduleList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public SubModuleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubModuleAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_sub_module, parent, false));
    }

    @Override
    public void onBindViewHolder(SubModuleAdapter.ViewHolder holder, int position) {
        ModulesResponse.Module module = moduleList.get(position);
        // The badge is added in brackets only when it is positive: a module named Patrol with
        // count 3 shows Patrol (3), and with count 0 shows just Patrol.
        holder.tvName.setText(module.getBadgeCount() > 0 ? module.getName() + " (" + module.getBadgeCount() + ")" : module.getName());
        holder.tvDesc.setText(module.getDesc());
        // The enabled icon shows when the stored signstatus equals "1" or the module reports
        // isCheckoutAvailable; otherwise the disabled icon shows, with its own image options.
        // Because the comparison is written as "1".equals, a missing status does not throw and
        // counts as not signed.
        if ("1".equals(SharedPreferenceDao.getInstance().get("signstatus")) || module.isCheckoutAvailable()) {
            ImageLoader.getInstance().displayImage(module.getIcon(), holder.ivIcon,
                    MyDisplayImageOptions.getInstance().getModuleIconOptions());
        } else {
            ImageLoader.getInstance().displayImage(module.getIconDisable(), holder.ivIcon,
                    MyDisplayImageOptions.getInstance().getModuleIconDisableOptions());
        }
        ((RecyclerView.ViewHolder) holder).itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The listener is looked up at click time, so rows bound before
                // setOnItemClickListener still report. getAdapterPosition can be
                // RecyclerView.NO_POSITION (-1) while a row is being removed, and it is passed on
                // unchecked.
                mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        ((RecyclerView.ViewHolder) holder).itemView.setOnLongClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemLongClick(v, holder.getAdapterPosition());
            }
            // The long press is consumed even when no listener is set.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return moduleList.size();
    }
}
