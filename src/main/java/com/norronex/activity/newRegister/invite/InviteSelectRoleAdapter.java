/*
 * Shows a sectioned list of MySection items, where headers show a pinyin letter and each row is
 * either a department or a role. Department rows show an icon and an arrow and hide the check
 * image. Role rows show a checked or unchecked image from the item's checked flag, then switch to
 * the "cannot" image when the row's department and role codes match a passed job.
 * getLetterPosition finds the index of a letter header so the list can jump to it.
 */
package com.norronex.activity.newRegister.invite;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.activity.newRegister.selectPosition.MySection;
import com.norronex.retrofit.result.newregister.Department;
import com.norronex.retrofit.result.newregister.HadJobBean;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

import java.util.List;

public class InviteSelectRoleAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> implements LoadMoreModule {

    /**
     * 已通过岗位
     */
    List<HadJobBean> mPassedJobList; //已通过的岗位


    /**
     * The header layout is passed before the item layout; passedJobList is iterated here, so it
     * must not be null when the adapter is built.
     */
    InviteSelectRoleAdapter(List<MySection> jointExamineDataList, List<HadJobBean> passedJobList) {
        super(R.layout.adapter_item_resident_letter, R.layout.adapter_item_role_register, jointExamineDataList);
        mPassedJobList = passedJobList;
        for (HadJobBean hadJobBean : passedJobList) {
            LogUtil.e("已有岗位", "deptCode:" + hadJobBean.deptCode + ",roleCode:" + hadJobBean.roleCode);
        }

    }


    /**
     * 通过拼音关键字找有没有以次字母开头的Item
     */
    public int getLetterPosition(String currentPinyin) {
        // Linear scan returning the first header whose pinyin equals the argument, or -1; e.g.
        // data [A header, role, B header] and "B" gives 2.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isHeader() && getData().get(i).getPinyin().equals(currentPinyin)) {
                return i;
            }
        }
        return -1;
    }


    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        final Department.RolesBean roleListBean = item.getRole();
        helper.setText(R.id.roleTv, roleListBean.getRoleName());
        // setGone with true hides the view, so department rows hide the check image and show the
        // icon and arrow.
        if (roleListBean.isDepartment()) {
            helper.setGone(R.id.department_img, false);
            helper.setGone(R.id.arrow_more, false);
            helper.setGone(R.id.checkedImg, true);

        } else {
            helper.setGone(R.id.department_img, true);
            helper.setGone(R.id.arrow_more, true);
            helper.setGone(R.id.checkedImg, false);
            if (item.isChecked()) {
                helper.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register));

            } else {//没有选中为false，也有可能是已通过的岗位
                helper.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register_no));

            }
            //所有的已通过的岗位
            if (mPassedJobList != null && mPassedJobList.size() > 0) {
                for (HadJobBean hadJobBean : mPassedJobList) {
                    // A match needs both the department code and the role code to be equal; the
                    // loop does not stop early, and extra matches set the same image again.
                    if (roleListBean.getDeptCode().equals(hadJobBean.deptCode) && roleListBean.getRoleCode().equals(hadJobBean.roleCode)) {
                        LogUtil.e("item岗位",roleListBean.getDeptCode() + "," + roleListBean.getDeptCode());
                        helper.setImageDrawable(R.id.checkedImg, AppInstance.getInstance().getResources().getDrawable(R.drawable.checked_register_can_not));
                    }
                }
            }


        }
    }

    @Override
    protected void convertHeader(BaseViewHolder baseViewHolder, MySection mySection) {
        baseViewHolder.setText(butterknife.R.id.text, mySection.getPinyin());
    }
}
