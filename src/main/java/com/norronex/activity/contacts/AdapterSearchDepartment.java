/*
 * Binds department search results into list rows. Each record's name and full path are written
 * into two text views. Any exception thrown while binding one row is printed, and that row keeps
 * whatever text was already set.
 */
package com.norronex.activity.contacts;

import android.content.Context;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.retrofit.result.newregister.DepartmentSearchBean;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class AdapterSearchDepartment extends QuickAdapter<DepartmentSearchBean.RecordsBean> {

    Context mContext;

    public AdapterSearchDepartment(Context context) {
        super(R.layout.adapter_item_register_search_department);
        this.mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, DepartmentSearchBean.RecordsBean recordsBean) {
        try {

            baseViewHolder.setText(R.id.tv_department_name, recordsBean.getName());
            baseViewHolder.setText(R.id.tv_department_path, recordsBean.getFullpath());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
