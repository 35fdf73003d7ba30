/*
 * Binds each department search record to a row, showing its name and its full path.
 */
package com.norronex.activity.newRegister.invite;

import android.content.Context;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.retrofit.result.newregister.DepartmentSearchBean;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.wyguide.R;

public class InviteSearchDepartmentAdapter extends QuickAdapter<DepartmentSearchBean.RecordsBean> {

    Context mContext;

    /**
     * The row layout goes to the base adapter; the context is kept in mContext.
     */
    public InviteSearchDepartmentAdapter(Context context) {
        super(R.layout.adapter_item_invite_search_department);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DepartmentSearchBean.RecordsBean item) {

        // If binding throws, the trace is printed and the row keeps whatever values it already
        // had.
        try {

            helper.setText(R.id.tv_department_name, item.getName());
            helper.setText(R.id.tv_department_path, item.getFullpath());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
