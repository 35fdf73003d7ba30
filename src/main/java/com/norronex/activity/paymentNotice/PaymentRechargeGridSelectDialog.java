/*
 * Shows a two-level picker: a row of project tags and, below it, the grid tags of whichever
 * project is selected. Project tags come from the PaymentGridResult list given to the constructor.
 * Selecting a project rebuilds the grid tags from that project's grids and preselects the first
 * one. Selection lives only in the tag views, so getSelectProject, getSelectGrid and onSubmit
 * recover it by finding the clicked child and using its position as an index back into the data.
 * Submitting dismisses the dialog and hands the chosen project and grid to the owning
 * PaymentRechargeActivity.
 */
package com.norronex.activity.paymentNotice;

import android.text.TextUtils;
import android.view.View;

import com.norronex.retrofit.result.PaymentGridResult;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.aldemex.baseui.widget.TagGroup;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentRechargeGridSelectDialog implements View.OnClickListener {

    /**
     * Receives the chosen project and grid through onProjectGridChange when the user submits.
     */
    private PaymentRechargeActivity mContext;
    private QMUIDialog mDialog;

    private TagGroup mProjectTagGroup;
    private TagGroup mGridTagGroup;

    /**
     * Project tags are added in this list's order, so a tag's child index is also its index here;
     * reordering one without the other breaks every lookup below.
     */
    private List<PaymentGridResult> mData;

    public PaymentRechargeGridSelectDialog(PaymentRechargeActivity context, List<PaymentGridResult> data) {
        mContext = context;
        mData = data;
        QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(context);
        builder.setMaxPercent(0.95f);
        builder.setLayout(R.layout.payment_grid_select_dialog_layout);
        mDialog = builder.create(R.style.DialogThemeMaxWidth);

        // Looked up on the created dialog, so these views exist only after builder.create has
        // inflated the layout.
        mProjectTagGroup = (TagGroup) mDialog.findViewById(R.id.project_tag_group);
        mGridTagGroup = (TagGroup) mDialog.findViewById(R.id.grid_tag_group);


        List<String> list = new ArrayList<>();
        for (PaymentGridResult paymentGridResult : mData) {
            list.add(paymentGridResult.getProject_name());
        }
        mProjectTagGroup.setTags(list);
        mProjectTagGroup.setClickChangeable(true);
        mProjectTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, boolean select, String info) {
                // Only a click that selects a project rebuilds the grid tags; a deselecting click
                // leaves them as they are.
                if (select) {
                    List<PaymentGridResult.GridsBean> grids = findGrid(info);
                    List<String> gridName = getGridName(grids);
                    // When no project name matches, findGrid returns null and getGridName passes
                    // that null on, so the previous grid tags stay while index 0 is still marked
                    // clicked.
                    if (gridName != null) {
                        mGridTagGroup.setTags(gridName);
                    }
                    mGridTagGroup.setTagClicked(0, true);
                }
                return true;
            }
        });
        // Preselects the first project; its grid tags are filled directly below rather than
        // through the listener.
        mProjectTagGroup.setTagClicked(0, true);

        mGridTagGroup.setClickChangeable(true);
        // Looks up grids by the first project's name, so if two projects share a name the grids of
        // the first match are used.
        List<String> gridName = getGridName(findGrid(list.get(0)));
        if (gridName != null) {
            mGridTagGroup.setTags(gridName);
        }
        mGridTagGroup.setTagClicked(0, true);
        // Returns true without other work; the chosen grid is read later from the tag views
        // themselves.
        mGridTagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, boolean selected, String info) {
                return true;
            }
        });

        View cancelBtn = mDialog.findViewById(R.id.cancel_btn);
        // The null checks let a layout without one of the buttons still build the dialog.
        if (cancelBtn != null) {
            cancelBtn.setOnClickListener(this);
        }

        View submitBtn = mDialog.findViewById(R.id.submit_btn);
        if (submitBtn != null) {
            submitBtn.setOnClickListener(this);
        }
    }


    /**
     * Both indices must be non-negative, since -1 means nothing is selected. The grid index points
     * into the selected project's getGrids(), which lines up because the grid tags were built from
     * that same list.
     */
    private void onSubmit() {
        int projectSelectIndex = getSelectTagIndex(mProjectTagGroup);
        int gridSelectIndex = getSelectTagIndex(mGridTagGroup);
        if (projectSelectIndex < 0 || gridSelectIndex < 0) {
            return;
        }
        PaymentGridResult paymentGridResult = mData.get(projectSelectIndex);
        PaymentGridResult.GridsBean grid = paymentGridResult.getGrids().get(gridSelectIndex);
        mContext.onProjectGridChange(paymentGridResult, grid);
    }

    public PaymentGridResult getSelectProject() {
        int projectSelectIndex = getSelectTagIndex(mProjectTagGroup);
        if (projectSelectIndex >= 0) {
            return mData.get(projectSelectIndex);
        }
        return null;
    }

    public PaymentGridResult.GridsBean getSelectGrid() {
        int projectSelectIndex = getSelectTagIndex(mProjectTagGroup);
        int gridSelectIndex = getSelectTagIndex(mGridTagGroup);
        if (projectSelectIndex >= 0 && gridSelectIndex >= 0) {
            PaymentGridResult paymentGridResult = mData.get(projectSelectIndex);
            return paymentGridResult.getGrids().get(gridSelectIndex);
        }
        return null;
    }


    /**
     * Returns the position of the first clicked child, or -1 when none is clicked or the group is
     * empty. Every child is cast to TagView.
     */
    private int getSelectTagIndex(TagGroup tagGroup) {
        int count = tagGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            TagGroup.TagView TagView = (TagGroup.TagView) tagGroup.getChildAt(i);
            if (TagView.isClicked()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * TextUtils.equals also treats two nulls as equal, and the first project whose name matches
     * wins.
     */
    private List<PaymentGridResult.GridsBean> findGrid(String project) {
        if (mData != null) {
            for (PaymentGridResult info : mData) {
                if (TextUtils.equals(project, info.getProject_name())) {
                    return info.getGrids();
                }
            }
        }
        return null;
    }

    /**
     * A null list gives null and an empty list gives an empty list, so callers can tell "no
     * project found" from "project without grids".
     */
    private List<String> getGridName(List<PaymentGridResult.GridsBean> gridsBeans) {
        if (gridsBeans != null) {
            List<String> gridName = new ArrayList<>();
            for (PaymentGridResult.GridsBean gridsBean : gridsBeans) {
                gridName.add(gridsBean.getGrid_name());
            }
            return gridName;
        }
        return null;
    }

    /**
     * Skips show() when the dialog is already visible.
     */
    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn: {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;
            }
            // The dialog is dismissed before onSubmit, which still reads the selection from the
            // tag-group fields held by this object.
            case R.id.submit_btn: {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                onSubmit();
                break;
            }
        }
    }
}
