/*
 * Binds each procedure step of an SOP as one row of a list: a title, up to three radio-button
 * outcomes, a read-value entry, result photos, a free-text note and a QR scan check, each shown
 * only when the step's flags ask for it. Each bind of convert builds a nested three-column image
 * grid adapter for the step's photos. Every user edit (outcome choice, reading, note, scan) writes
 * into the step bean, recomputes its staging value through FeigeUtils.changeStaging, passes the
 * current check type to the image adapter and asks the hosting TaskDetailActivity to refresh that
 * row. Steps whose status is "RECEIVED" are drawn grey and every edit entry point returns early
 * for them.
 */
package com.norronex.activity.mainPage.feigetask.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.norronex.activity.common.qrcode.QrCodeResult;
import com.norronex.activity.common.qrcode.QrcodeActivity;
import com.norronex.activity.mainPage.feigetask.bean.FeigeImgBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.activity.mainPage.feigetask.ui.TaskDetailActivity;
import com.norronex.activity.mainPage.feigetask.utils.FeigeUtils;
import com.norronex.router.ResultData;
import com.norronex.router.RouterDispatcher;
import com.norronex.util.LogUtil;
import com.norronex.widget.EditCommonDialog;
import com.norronex.widget.EditNumCommonDialog;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Row adapter over the procedure beans of one SOP; rows are edited in place, so the beans in the
 * data list are the state the host activity reads back.
 */
public class SopProceduresAdapter extends BaseQuickAdapter<TaskDetailBean.AssetJobList.SopList.Procedures, BaseViewHolder> {


    /**
     * Host screen; it is cast to TaskDetailActivity for row refreshes and to FragmentActivity for
     * the QR scan route, so it must be both.
     */
    private Activity activity;
    /**
     * Image grid adapter for the row bound most recently; convert reassigns it on every bind, and
     * the click handlers and the getter read this field rather than a per-row copy.
     */
    FeigeTaskSopImgAdapter feigeTaskSopImgAdapter;


    /**
     * Outer position, stored unchanged and forwarded to the image adapter and to refreshAdapter so
     * the host can locate this SOP.
     */
    private int sopItemWork1Position;
    /**
     * Second outer position, forwarded the same way as sopItemWork1Position alongside the row's
     * own index.
     */
    private int sopTitlePosition;

    /**
     * Both positions are fixed for the lifetime of the adapter, so a new adapter is needed when
     * the SOP moves to another place in the outer lists.
     */
    public SopProceduresAdapter(int sopItemWork1Position, int sopTitlePosition, Activity activity, List<TaskDetailBean.AssetJobList.SopList.Procedures> data) {
        super(R.layout.item_sop_oporate, data);
        this.sopItemWork1Position = sopItemWork1Position;
        this.sopTitlePosition = sopTitlePosition;
        this.activity = activity;
    }


    /**
     * Fills one recycled row from the bean. Every view property is set in both branches of each
     * condition so that values left over from a previously bound step never show through.
     */
    @Override
    protected void convert(BaseViewHolder helper, final TaskDetailBean.AssetJobList.SopList.Procedures item) {

        ((TextView) helper.getView(R.id.sopTitle)).setText(helper.getLayoutPosition() + 1 + ") " + item.procedureName);

        // "RECEIVED" marks the step read-only: text goes grey, the required markers are hidden and
        // the edit and scan areas lose their click state. The later setOnClickListener calls make
        // those areas clickable again, so the status checks inside each handler are what actually
        // block edits.
        if ("RECEIVED".equals(item.status)) {
            //已接收  只读
            ((TextView) helper.getView(R.id.sopTitle)).setTextColor(Color.parseColor("#4D000000"));
            ((RadioButton) helper.getView(R.id.radiobutton0)).setClickable(false);
            ((RadioButton) helper.getView(R.id.radiobutton1)).setClickable(false);
            ((RadioButton) helper.getView(R.id.radiobutton2)).setClickable(false);
            ((RadioButton) helper.getView(R.id.radiobutton0)).setTextColor(Color.parseColor("#B3B3B3"));
            ((RadioButton) helper.getView(R.id.radiobutton1)).setTextColor(Color.parseColor("#B3B3B3"));
            ((RadioButton) helper.getView(R.id.radiobutton2)).setTextColor(Color.parseColor("#B3B3B3"));
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to its minimum size first; without this the radio icon would be drawn with zero
            // size.
            Drawable drawable = activity.getResources().getDrawable(R.drawable.chk_bg_gray_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            ((RadioButton) helper.getView(R.id.radiobutton0)).setCompoundDrawables(drawable, null, null, null);
            ((RadioButton) helper.getView(R.id.radiobutton1)).setCompoundDrawables(drawable, null, null, null);
            ((RadioButton) helper.getView(R.id.radiobutton2)).setCompoundDrawables(drawable, null, null, null);
            ((TextView) helper.getView(R.id.readMust)).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.tvRead)).setTextColor(Color.parseColor("#B3B3B3"));
            ((TextView) helper.getView(R.id.unit)).setTextColor(Color.parseColor("#B3B3B3"));
            ((TextView) helper.getView(R.id.snapMust)).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.snapName)).setTextColor(Color.parseColor("#B3B3B3"));
            ((TextView) helper.getView(R.id.msgMust)).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.tvMsgName)).setTextColor(Color.parseColor("#B3B3B3"));
            ((ImageView) helper.getView(R.id.ivDisCrab)).setImageResource(R.drawable.task_sop_edit_gray);
            ((RelativeLayout) helper.getView(R.id.rvIvDisCrab)).setClickable(false);
            ((ImageView) helper.getView(R.id.ivReadEdit)).setImageResource(R.drawable.task_sop_edit_gray);
            ((RelativeLayout) helper.getView(R.id.rvIvReadEdit)).setClickable(false);
            ((TextView) helper.getView(R.id.tvScanValue)).setTextColor(Color.parseColor("#B3B3B3"));
            ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#B3B3B3"));
            ((TextView) helper.getView(R.id.resutMust)).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.tvResult)).setTextColor(Color.parseColor("#B3B3B3"));
            ((ImageView) helper.getView(R.id.ivSacn)).setImageResource(R.drawable.task_sop_scan_gray);
            ((RelativeLayout) helper.getView(R.id.rvIvSacn)).setClickable(false);


            //灰色背景
            Drawable drawable0 = activity.getResources().getDrawable(R.drawable.shape_task_sop_bg_gray);
            ((RelativeLayout) helper.getView(R.id.rvIvDisCrab)).setBackground(drawable0);
            ((RelativeLayout) helper.getView(R.id.rvIvReadEdit)).setBackground(drawable0);
            ((RelativeLayout) helper.getView(R.id.rvIvSacn)).setBackground(drawable0);


        } else {
            //其他状態 像正常的执行

            ((TextView) helper.getView(R.id.sopTitle)).setTextColor(Color.parseColor(item.staging == 1 ? "#31CD7C" : "#D9000000"));

            ((RadioButton) helper.getView(R.id.radiobutton0)).setClickable(true);
            ((RadioButton) helper.getView(R.id.radiobutton1)).setClickable(true);
            ((RadioButton) helper.getView(R.id.radiobutton2)).setClickable(true);

            ((RadioButton) helper.getView(R.id.radiobutton0)).setTextColor(Color.parseColor("#262626"));
            ((RadioButton) helper.getView(R.id.radiobutton1)).setTextColor(Color.parseColor("#262626"));
            ((RadioButton) helper.getView(R.id.radiobutton2)).setTextColor(Color.parseColor("#262626"));

            Drawable drawable = activity.getResources().getDrawable(R.drawable.chk_bg_white_selector);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

            ((TextView) helper.getView(R.id.readMust)).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tvRead)).setTextColor(Color.parseColor("#262626"));
            ((TextView) helper.getView(R.id.unit)).setTextColor(Color.parseColor("#262626"));
            ((TextView) helper.getView(R.id.snapMust)).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.snapName)).setTextColor(Color.parseColor("#262626"));
            ((TextView) helper.getView(R.id.msgMust)).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tvMsgName)).setTextColor(Color.parseColor("#262626"));
            ((ImageView) helper.getView(R.id.ivDisCrab)).setImageResource(R.drawable.task_sop_edit);
            ((RelativeLayout) helper.getView(R.id.rvIvDisCrab)).setClickable(true);
            ((ImageView) helper.getView(R.id.ivReadEdit)).setImageResource(R.drawable.task_sop_edit);
            ((RelativeLayout) helper.getView(R.id.rvIvReadEdit)).setClickable(true);
            ((TextView) helper.getView(R.id.tvScanValue)).setTextColor(Color.parseColor("#666666"));
            ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#4D000000"));
            ((TextView) helper.getView(R.id.resutMust)).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tvResult)).setTextColor(Color.parseColor("#262626"));
            ((ImageView) helper.getView(R.id.ivSacn)).setImageResource(R.drawable.task_sop_scan);
            ((RelativeLayout) helper.getView(R.id.rvIvSacn)).setClickable(true);


            // Normal-state background for the three action areas, replacing the grey one a
            // recycled read-only row may still carry.
            Drawable drawable0 = activity.getResources().getDrawable(R.drawable.shape_task_sop_bg);
            ((RelativeLayout) helper.getView(R.id.rvIvDisCrab)).setBackground(drawable0);
            ((RelativeLayout) helper.getView(R.id.rvIvReadEdit)).setBackground(drawable0);
            ((RelativeLayout) helper.getView(R.id.rvIvSacn)).setBackground(drawable0);
        }

        // Current check type shared by every listener created in this bind: 0, 1 or 2 for the
        // selected outcome, 3 when none is selected or the step has no outcomes. A one-element
        // array lets the anonymous classes both read and change it.
        final int[] checkTypeHolder = {0};

        /**
         * 拍照模块
         */

        RecyclerView sopNapRecyclerView = helper.getView(R.id.sopNapRecyclerView);
        LogUtil.e("wft ", "procedures.snapList  " + new Gson().toJson(item.snapList));
        // Grid items: one SHOW_IMG cell per stored photo URL, followed by one SELECT_IMG cell for
        // adding a photo.
        List<FeigeImgBean> feigeImgBeans = new ArrayList<>();
        // With no photos, the grid holds only the add cell, so a null list and an empty list
        // render the same way.
        if (item.snapList == null || item.snapList.size() == 0) {
            feigeImgBeans.add(new FeigeImgBean(FeigeImgBean.SELECT_IMG, ""));
        } else {
            for (String url : item.snapList) {
                feigeImgBeans.add(new FeigeImgBean(FeigeImgBean.SHOW_IMG, url));
            }
            // The add cell always comes last; for example two URLs give three cells, which fill
            // exactly one row of the three-column grid.
            feigeImgBeans.add(new FeigeImgBean(FeigeImgBean.SELECT_IMG, ""));
        }

        // getItemPosition looks the bean up in this adapter's data list, giving the row index
        // that, together with the two outer positions, identifies this step to the image adapter.
        feigeTaskSopImgAdapter = new FeigeTaskSopImgAdapter(sopItemWork1Position, sopTitlePosition, getItemPosition(item), activity, feigeImgBeans, item);

        sopNapRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        sopNapRecyclerView.setAdapter(feigeTaskSopImgAdapter);
        // The outcome selector is used only when the step carries a non-empty outcome list;
        // otherwise the else branch hides it and fixes the check type at 3.
        if (item.operateEnum != null && item.operateEnum.operateEnumList != null && item.operateEnum.operateEnumList.size() > 0) {
            helper.getView(R.id.selectView).setVisibility(View.VISIBLE);
            //正常
            List<TaskDetailBean.AssetJobList.SopList.Procedures.OperateEnum.OperateEnumListBean> operateEnumList = item.operateEnum.operateEnumList;
            // The three radio buttons map to the first three outcome entries in order, so the list
            // is read as having at least three.
            TaskDetailBean.AssetJobList.SopList.Procedures.OperateEnum.OperateEnumListBean option0Bean = operateEnumList.get(0);
            TaskDetailBean.AssetJobList.SopList.Procedures.OperateEnum.OperateEnumListBean option1Bean = operateEnumList.get(1);
            TaskDetailBean.AssetJobList.SopList.Procedures.OperateEnum.OperateEnumListBean option2Bean = operateEnumList.get(2);
            ((RadioButton) helper.getView(R.id.radiobutton0)).setText(option0Bean.enumName);
            ((RadioButton) helper.getView(R.id.radiobutton1)).setText(option1Bean.enumName);
            ((RadioButton) helper.getView(R.id.radiobutton2)).setText(option2Bean.enumName);

            // A null selection list is treated as empty here; the local replacement is not written
            // back to the bean.
            List<Long> checkedOperateEnumIdList = item.checkedOperateEnumIdList;
            if (checkedOperateEnumIdList == null) {
                checkedOperateEnumIdList = new ArrayList<>();
            }

            // Only the first stored id is compared, against outcomes 0, 1 and 2 in that order; an
            // id matching none of them falls through to the unselected case.
            if (checkedOperateEnumIdList.size() > 0 && option0Bean.enumId.equals(checkedOperateEnumIdList.get(0))) {
                ((RadioButton) helper.getView(R.id.radiobutton0)).setChecked(true);
                ((RadioButton) helper.getView(R.id.radiobutton1)).setChecked(false);
                ((RadioButton) helper.getView(R.id.radiobutton2)).setChecked(false);
                ((TextView) helper.getView(R.id.readMust)).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.snapMust)).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.msgMust)).setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.resutMust)).setVisibility(View.VISIBLE);
                // Outcome 0 shows the reading, photo and result markers but hides the note marker.
                checkTypeHolder[0] = 0;

            } else if (checkedOperateEnumIdList.size() > 0 && option1Bean.enumId.equals(checkedOperateEnumIdList.get(0))) {
                ((RadioButton) helper.getView(R.id.radiobutton0)).setChecked(false);
                ((RadioButton) helper.getView(R.id.radiobutton1)).setChecked(true);
                ((RadioButton) helper.getView(R.id.radiobutton2)).setChecked(false);
                ((TextView) helper.getView(R.id.readMust)).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.snapMust)).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.msgMust)).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.resutMust)).setVisibility(View.VISIBLE);
                // Outcome 1 is the only case that also shows the note marker, so all four markers
                // are visible.
                checkTypeHolder[0] = 1;

            } else if (checkedOperateEnumIdList.size() > 0 && option2Bean.enumId.equals(checkedOperateEnumIdList.get(0))) {
                ((RadioButton) helper.getView(R.id.radiobutton0)).setChecked(false);
                ((RadioButton) helper.getView(R.id.radiobutton1)).setChecked(false);
                ((RadioButton) helper.getView(R.id.radiobutton2)).setChecked(true);
                ((TextView) helper.getView(R.id.readMust)).setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.snapMust)).setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.msgMust)).setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.resutMust)).setVisibility(View.GONE);
                // Outcome 2 hides all four required markers.
                checkTypeHolder[0] = 2;

            } else {
                ((RadioButton) helper.getView(R.id.radiobutton0)).setChecked(false);
                ((RadioButton) helper.getView(R.id.radiobutton1)).setChecked(false);
                ((RadioButton) helper.getView(R.id.radiobutton2)).setChecked(false);
                ((TextView) helper.getView(R.id.readMust)).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.snapMust)).setVisibility(View.VISIBLE);
                ((TextView) helper.getView(R.id.msgMust)).setVisibility(View.GONE);
                ((TextView) helper.getView(R.id.resutMust)).setVisibility(View.VISIBLE);
                // No match leaves all buttons unchecked and uses the same markers as outcome 0,
                // with check type 3.
                checkTypeHolder[0] = 3;
            }

            // Alias of checkTypeHolder, not a copy, so a change made in the radio listener is seen
            // by the reading, note and scan handlers of this row.
            final int[] checkType = checkTypeHolder;

            ((RadioGroup) helper.getView(R.id.option_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                // Replaces any listener from an earlier bind of this recycled view, so selection
                // changes write into the current bean.
                @Override
                public void onCheckedChanged(RadioGroup group, int id) {
                    // Each case recomputes staging from the new check type and the whole bean, so
                    // the result depends on the reading, note, photos and scan already stored.
                    int staging = 0;
                    switch (id) {
                        case R.id.radiobutton0:
                            // The bean keeps a single selected id: the existing list is cleared
                            // and refilled in place, or a new list is created and stored when it
                            // was null.
                            List<Long> checkedOperateEnumIdList = item.checkedOperateEnumIdList;
                            if (checkedOperateEnumIdList == null) {
                                checkedOperateEnumIdList = new ArrayList<>();
                            }
                            checkedOperateEnumIdList.clear();
                            checkedOperateEnumIdList.add(option0Bean.enumId);
                            item.checkedOperateEnumIdList = checkedOperateEnumIdList;
                            ((TextView) helper.getView(R.id.readMust)).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.snapMust)).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.msgMust)).setVisibility(View.GONE);
                            ((TextView) helper.getView(R.id.resutMust)).setVisibility(View.VISIBLE);
                            // The new check type is stored before changeStaging is called so the
                            // calculation and later edits use the new outcome.
                            checkType[0] = 0;
                            staging = FeigeUtils.changeStaging(checkType[0], item);
                            item.staging = staging;
                            // The image adapter is told the new check type, then the activity
                            // refreshes this row with its three positions.
                            feigeTaskSopImgAdapter.setCheckType(checkType[0]);
                            LogUtil.e("wft ", "procedures  " + new Gson().toJson(item));
                            ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);
                            break;
                        // Same steps as outcome 0, with outcome 1's id, all four markers shown and
                        // check type 1.
                        case R.id.radiobutton1:
                            List<Long> checkedOperateEnumIdList1 = item.checkedOperateEnumIdList;
                            if (checkedOperateEnumIdList1 == null) {
                                checkedOperateEnumIdList1 = new ArrayList<>();
                            }
                            checkedOperateEnumIdList1.clear();
                            checkedOperateEnumIdList1.add(option1Bean.enumId);
                            item.checkedOperateEnumIdList = checkedOperateEnumIdList1;
                            ((TextView) helper.getView(R.id.readMust)).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.snapMust)).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.msgMust)).setVisibility(View.VISIBLE);
                            ((TextView) helper.getView(R.id.resutMust)).setVisibility(View.VISIBLE);
                            LogUtil.e("wft ", "procedures  " + new Gson().toJson(item));
                            checkType[0] = 1;
                            staging = FeigeUtils.changeStaging(checkType[0], item);
                            item.staging = staging;
                            feigeTaskSopImgAdapter.setCheckType(checkType[0]);
                            ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);

                            break;
                        // Same steps with outcome 2's id; all required markers are hidden and the
                        // check type becomes 2.
                        case R.id.radiobutton2:
                            List<Long> checkedOperateEnumIdList2 = item.checkedOperateEnumIdList;
                            if (checkedOperateEnumIdList2 == null) {
                                checkedOperateEnumIdList2 = new ArrayList<>();
                            }
                            checkedOperateEnumIdList2.clear();
                            checkedOperateEnumIdList2.add(option2Bean.enumId);
                            item.checkedOperateEnumIdList = checkedOperateEnumIdList2;
                            ((TextView) helper.getView(R.id.readMust)).setVisibility(View.GONE);
                            ((TextView) helper.getView(R.id.snapMust)).setVisibility(View.GONE);
                            ((TextView) helper.getView(R.id.msgMust)).setVisibility(View.GONE);
                            ((TextView) helper.getView(R.id.resutMust)).setVisibility(View.GONE);
                            LogUtil.e("wft ", "procedures  " + new Gson().toJson(item));
                            checkType[0] = 2;
                            staging = FeigeUtils.changeStaging(checkType[0], item);
                            item.staging = staging;
                            feigeTaskSopImgAdapter.setCheckType(checkType[0]);
                            ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);
                            break;
                        // Any other id, for example when a check is cleared, changes nothing in
                        // the bean.
                        default:
                            break;
                    }
                }
            });

        } else {
            //没有操作数据
            helper.getView(R.id.selectView).setVisibility(View.GONE);
            ((RadioButton) helper.getView(R.id.radiobutton0)).setText("");
            ((RadioButton) helper.getView(R.id.radiobutton1)).setText("");
            ((RadioButton) helper.getView(R.id.radiobutton2)).setText("");
            ((RadioGroup) helper.getView(R.id.option_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                // This empty listener is installed before the setChecked(false) calls below, so
                // clearing the buttons of a recycled row does not run a handler bound to a
                // different step.
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                }
            });
            ((RadioButton) helper.getView(R.id.radiobutton0)).setChecked(false);
            ((RadioButton) helper.getView(R.id.radiobutton1)).setChecked(false);
            ((RadioButton) helper.getView(R.id.radiobutton2)).setChecked(false);


            ((TextView) helper.getView(R.id.readMust)).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.snapMust)).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.msgMust)).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.resutMust)).setVisibility(View.VISIBLE);
            // Without outcomes the check type is 3, and the markers match the unselected case
            // above.
            checkTypeHolder[0] = 3;
        }


        // Sent after both branches so the image grid always receives this bind's check type,
        // including 3 when nothing is selected.
        feigeTaskSopImgAdapter.setCheckType(checkTypeHolder[0]);


        /*
          读数
         */
        helper.getView(R.id.readNumView).setVisibility(item.needReadNum == 1 ? View.VISIBLE : View.GONE);
        ((TextView) helper.getView(R.id.unit)).setText("(单位：" + item.readUnit + ")");

        // Shown reading; the dialog opens prefilled from this view's text rather than from the
        // bean.
        final TextView editReadNum = helper.getView(R.id.editReadNum);
        editReadNum.setText(item.readNum);

        final int[] checkType = checkTypeHolder;
        // Reading editor: on confirm the entered text replaces readNum, staging is recomputed with
        // the shared check type, and the row is refreshed; cancel leaves everything unchanged.
        helper.getView(R.id.rvIvReadEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("RECEIVED".equals(item.status)) {
                    return;
                }
                //读数
                new EditNumCommonDialog(getContext()).setTitle("读数(单位：" + item.readUnit + ")").setNegtive("取消").setPositive("确定").setHint("请输入").setEditText(editReadNum.getText().toString())
                        .setOnClickBottomListener(new EditNumCommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(String editText) {
                                // The text is stored as entered; this method does no numeric
                                // parsing or validation.
                                item.readNum = editText;
                                int staging = FeigeUtils.changeStaging(checkType[0], item);
                                item.staging = staging;
                                feigeTaskSopImgAdapter.setCheckType(checkType[0]);
                                ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);

                            }

                            @Override
                            public void onNegtiveClick() {
                            }
                        })
                        .show();
            }
        });

        /*
          结果照片
         */
        helper.getView(R.id.sopNapView).setVisibility(item.needSnap == 1 ? View.VISIBLE : View.GONE);


        // Note text view; its current content both prefills the dialog and chooses between two
        // dialog titles, one for an empty note and one for an existing note.
        final TextView des = helper.getView(R.id.edit_msg_input);


        des.setText(item.description);
        /*
          文本信息
         */
        helper.getView(R.id.msgView).setVisibility(item.needDescription == 1 ? View.VISIBLE : View.GONE);
        // Note editor, same flow as the reading editor: read-only steps return early, confirm
        // writes the text into the view and the bean, recomputes staging and refreshes.
        helper.getView(R.id.rvIvDisCrab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("RECEIVED".equals(item.status)) {
                    return;
                }
                //文本信息
                new EditCommonDialog(getContext()).setTitle(TextUtils.isEmpty(des.getText().toString()) ? "添加备注" : "备注").setNegtive("取消").setPositive("确定").setHint("请输入备注内容...").setEditText(des.getText().toString())
                        .setOnClickBottomListener(new EditCommonDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick(String editText) {
                                // The view is updated directly so the new text shows before the
                                // activity refresh rebinds the row.
                                des.setText("" + editText);
                                item.description = editText;
                                int staging = FeigeUtils.changeStaging(checkType[0], item);
                                LogUtil.e("wft ", "des " + item.description + " staging " + staging);

                                item.staging = staging;
                                feigeTaskSopImgAdapter.setCheckType(checkType[0]);
                                ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);

                            }

                            @Override
                            public void onNegtiveClick() {

                            }
                        })
                        .show();
            }
        });


        /**
         * 扫码业务
         */
        helper.getView(R.id.qrcodeView).setVisibility(item.needScanCode == 1 ? View.VISIBLE : View.GONE);

        // Expected code text: the old code alone, the old and new codes joined by a comma when
        // both exist, for example "A" and "B" give "A,B", or only the new code when the old one is
        // empty.
        String code = "";
        if (!TextUtils.isEmpty(item.qrCode)) {
            code = item.qrCode;
            if (!TextUtils.isEmpty(item.newQrCode)) {
                code = code + "," + item.newQrCode;
            }
        } else {
            code = item.newQrCode;
        }

        ((TextView) helper.getView(R.id.tvScanValue)).setText("扫描值：" + code);


        // The scan line has three states: a prompt when nothing is scanned yet, the code in green
        // on a match, or the scanned value with a mismatch suffix in red.
        if (TextUtils.isEmpty(item.scanCode)) {
            ((TextView) helper.getView(R.id.tvScan)).setText("请扫码确认结果值");
            ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#4D000000"));

        } else {
            //查看设备码是否有，能计算出来

            String deviceCode = FeigeUtils.getCode(item.scanCode);
            // Rule one: the code derived by getCode must equal qrCode; an empty derived code is
            // reported as a mismatch at once, without trying rule two.
            if (TextUtils.isEmpty(deviceCode)) {
                ((TextView) helper.getView(R.id.tvScan)).setText(item.scanCode + "，设备不匹配");
                ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#FF6D6A"));
            } else if (deviceCode.equals(item.qrCode)) {
                ((TextView) helper.getView(R.id.tvScan)).setText(deviceCode);
                ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#31CD7C"));
            } else {
                //查看第二套规则
                String deviceCodeRule2 = FeigeUtils.getCode2(item.scanCode);
                // Rule two only runs when rule one gave a code that differs from qrCode; a match
                // against newQrCode shows the raw scanned value in green.
                if (!TextUtils.isEmpty(deviceCodeRule2)) {
                    if (deviceCodeRule2.equals(item.newQrCode)) {
                        ((TextView) helper.getView(R.id.tvScan)).setText(item.scanCode);
                        ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#31CD7C"));
                    } else {
                        ((TextView) helper.getView(R.id.tvScan)).setText(item.scanCode + "，设备不匹配");
                        ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#FF6D6A"));
                    }
                } else {
                    ((TextView) helper.getView(R.id.tvScan)).setText(item.scanCode + "，设备不匹配");
                    ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#FF6D6A"));

                }
            }
        }


        // Scan action: opens the QR scanner through the router and handles the result in a
        // callback after the scanner returns.
        helper.getView(R.id.rvIvSacn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("RECEIVED".equals(item.status)) {
                    return;
                }

                RouterDispatcher.INSTANCE.routerWithCallback((FragmentActivity) activity, QrcodeActivity.getRouter(true), new RouterDispatcher.RouterDataListener<QrCodeResult>() {
                    @Override
                    public void callback(ResultData<QrCodeResult> result) {
                        // A null result, null data or null code is ignored, leaving the bean and
                        // staging unchanged.
                        if (result != null && result.getData() != null) {
                            QrCodeResult qrCodeResult = result.getData();
                            if (qrCodeResult.getCode() != null) {
                                String resultCode = qrCodeResult.getCode();
                                LogUtil.e("wft ", " scan " + resultCode);
                                // When rule one yields a code, the derived code is stored instead
                                // of the raw scan.
                                String deviceCode = FeigeUtils.getCode(resultCode);
                                if (!TextUtils.isEmpty(deviceCode)) {
                                    LogUtil.e("wft ", " 计算出的 code " + deviceCode);
                                    item.scanCode = deviceCode;
                                } else {
                                    //计算第二套规则
                                    String deviceCodeRule2 = FeigeUtils.getCode2(resultCode);
                                    if (!TextUtils.isEmpty(deviceCodeRule2)) {
                                        LogUtil.e("wft ", " 计算出的 code " + deviceCode);
                                        item.scanCode = deviceCode;
                                    } else {
                                        // When neither rule yields a code, the raw value is
                                        // stored, and by the display logic above it is then shown
                                        // with the mismatch suffix.
                                        LogUtil.e("wft ", " 计算出的 code " + resultCode);
                                        item.scanCode = resultCode;
                                    }
                                }
                                // After any stored scan value, staging is recomputed with the
                                // shared check type and the row is refreshed so the scan line and
                                // title colour update.
                                int staging = FeigeUtils.changeStaging(checkType[0], item);
                                item.staging = staging;
                                feigeTaskSopImgAdapter.setCheckType(checkType[0]);
                                ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);
                            }
                        }
                    }
                });
            }
        });

    }

    /**
     * Returns the image adapter from the most recent convert call, not necessarily the one for a
     * particular row.
     */
    public FeigeTaskSopImgAdapter getFeigeTaskSopImgAdapter() {
        return feigeTaskSopImgAdapter;
    }
}
