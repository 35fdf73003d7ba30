/*
 * Renders a sectioned list of roles and departments. Header rows show an index letter. Other rows
 * show either a department, with an icon and an arrow, or a role with a check icon. Roles whose
 * department and role codes match a job the user already holds get a separate fixed icon.
 * getLetterPosition maps an index letter back to its header's adapter position.
 */
package com.norronex.activity.newRegister.selectPosition;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.retrofit.result.newregister.Department;
import com.norronex.retrofit.result.newregister.HadJobBean;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

import java.util.List;

public class AdapterSelectRole extends BaseSectionQuickAdapter<MySection, BaseViewHolder> implements LoadMoreModule {

    /**
     * Jobs already held, matched against each role row by deptCode and roleCode in convert.
     */
    List<HadJobBean> mPassedJobList;

    AdapterSelectRole(List<MySection> data, List<HadJobBean> mPassedJobList) {
        super(R.layout.adapter_item_resident_letter, R.layout.adapter_item_role_register, data);
        this.mPassedJobList = mPassedJobList;
        for (HadJobBean hadJobBean : mPassedJobList) {
            LogUtil.e("已有岗位", "deptCode:" + hadJobBean.deptCode + ",roleCode:" + hadJobBean.roleCode);
        }
    }

    /**
     * Scans every row and returns the index of the first header whose pinyin equals the given
     * text, or -1 if none does. Role rows are skipped even when their pinyin matches.
     */
    public int getLetterPosition(String pinyin) {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isHeader() && getData().get(i).pinyin.equals(pinyin)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, MySection item) {
        helper.setText(R.id.text, item.pinyin);
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        Department.RolesBean rolesBean = item.getRole();
        helper.setText(R.id.roleTv, rolesBean.getRoleName());
        //部门类型 需要展示新的部门
        if (rolesBean.isDepartment()) {
            helper.setGone(R.id.department_img, false);
            helper.setGone(R.id.arrow_more, false);
            helper.setGone(R.id.checkedImg, true);
        } else {
            helper.setGone(R.id.department_img, true);
            helper.setGone(R.id.arrow_more, true);
            helper.setGone(R.id.checkedImg, false);
            //岗位的check
            if (item.isChecked()) {
                helper.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register));
            } else {
                helper.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register_no));
            }
            if (mPassedJobList != null && mPassedJobList.size() > 0) {
                for (HadJobBean hadJobBean : mPassedJobList) {
                    // 部门 和岗位编号
                    if (rolesBean.getDeptCode().equals(hadJobBean.deptCode)
                            && rolesBean.getRoleCode().equals(hadJobBean.roleCode)) {
                        LogUtil.e("item岗位", rolesBean.getDeptCode() + "," + rolesBean.getRoleCode());
                        helper.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register_can_not));
                    }
                }
            }
        }
    }
}
