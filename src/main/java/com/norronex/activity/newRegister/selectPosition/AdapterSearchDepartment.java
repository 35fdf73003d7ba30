/*
 * Binds department search results into rows of a single item layout, showing each record's name
 * and its full path.
 */
package com.norronex.activity.newRegister.selectPosition;

import android.content.Context;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.retrofit.result.newregister.DepartmentSearchBean;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class AdapterSearchDepartment extends QuickAdapter<DepartmentSearchBean.RecordsBean> {
    Context mContext;

    public AdapterSearchDepartment(Context context) {
        super(R.layout.adapter_item_register_search_department);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentSearchBean.RecordsBean item) {
        // Any binding error is caught and printed, so one bad record doesn't stop the rest of the
        // list from being drawn.
        try {
            helper.setText(R.id.tv_department_name, item.getName());
            helper.setText(R.id.tv_department_path, item.getFullpath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
