/*
 * Binds the child steps of one procedure, drawing each one in a different row layout according to
 * its item type. The rows are judgements, single choice, multiple choice, notes, dates, scan
 * checks, photos and readings. A row is shown only when its relatedOption equals the option last
 * passed to updateSelect; every other row is collapsed to zero size. Edits go straight into the
 * bound Children object and usually set its staging flag. The parent procedure is then passed to
 * FeigeUtils.changeStagingElectrical, and TaskDetailActivity.refreshAdapter is called with the
 * three stored positions. The host Activity must therefore be a TaskDetailActivity, and for
 * scanning also a FragmentActivity, or the casts fail.
 */
package com.norronex.activity.mainPage.feigetask.adapter.electrical;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.norronex.activity.common.qrcode.QrCodeResult;
import com.norronex.activity.common.qrcode.QrcodeActivity;
import com.norronex.activity.mainPage.feigetask.bean.FeigeImgBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children;
import com.norronex.activity.mainPage.feigetask.ui.TaskDetailActivity;
import com.norronex.activity.mainPage.feigetask.utils.FeigeUtils;
import com.norronex.router.ResultData;
import com.norronex.router.RouterDispatcher;
import com.norronex.util.LogUtil;
import com.norronex.widget.EditCommonDialog;
import com.norronex.widget.EditNumCommonDialog;
import com.aldemex.wyguide.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Multi-type adapter: BaseMultiItemQuickAdapter picks each row's layout from the item's type,
 * using the pairs registered in the constructor, and then calls convert to fill that layout.
 */
public class SopProceduresChildrenAdapter extends BaseMultiItemQuickAdapter<TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children, BaseViewHolder> {
    /**
     * Host screen, used to build dialogs and pickers, to start the scanner and to call
     * refreshAdapter; it is cast to TaskDetailActivity at every edit.
     */
    private Activity activity;
    /**
     * This and the next two positions are stored once and handed unchanged to refreshAdapter and
     * to the nested adapters; this class never changes them.
     */
    private int sopItemWork1Position;
    private int sopTitlePosition;
    private int proPosition;
    /**
     * Ends up pointing at the same list object that was handed to super, not at a copy, so changes
     * to one are seen through the other.
     */
    private List<TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children> data = new ArrayList<>();
    /**
     * The parent procedure of these children; after an edit it is passed to
     * FeigeUtils.changeStagingElectrical, and it is also given to the multiple-choice adapter.
     */
    private TaskDetailBean.ElectricalAssetList.SopList.Procedures father;

    /**
     * The list is handed to the base adapter as its data; the three positions and the parent
     * procedure are kept for callbacks that fire later, after the user edits a row.
     */
    public SopProceduresChildrenAdapter(Activity activity, int sopItemWork1Position, int sopTitlePosition, int proPosition, List<TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children> list, TaskDetailBean.ElectricalAssetList.SopList.Procedures procedures) {
        super(list);
        this.activity = activity;
        this.sopItemWork1Position = sopItemWork1Position;
        this.sopTitlePosition = sopTitlePosition;
        this.proPosition = proPosition;
        this.father = procedures;
        // 必须在构造器中添加Type对应的layout
        addItemType(Children.TYPE_DEFAULT, R.layout.item_jidian_empty);// 无末级节点类型
        addItemType(Children.TYPE_JUDGE, R.layout.item_jidian_sop_judge);// 判断题
        addItemType(Children.TYPE_SINGLE_SELECT_TWO, R.layout.item_jidian_sop_single_select_two);// 单选
        addItemType(Children.TYPE_SINGLE_SELECT_THREE, R.layout.item_jidian_sop_single_select_three);// 单选
        addItemType(Children.TYPE_MULTIPLE_SELECT, R.layout.item_jidian_sop_multiple_select);// 多选
        addItemType(Children.TYPE_MULTIPLE_LINE_TEXT, R.layout.item_jidian_sop_notes);// 文本框
        addItemType(Children.TYPE_DATE, R.layout.item_jidian_date);// 日期
        addItemType(Children.TYPE_SCAN_CODE, R.layout.item_jidian_scan);// 扫码
        addItemType(Children.TYPE_TAKE_PHOTOS, R.layout.item_jidian_image);// 图片
        addItemType(Children.TYPE_NUMBER, R.layout.item_jidian_number);// 读数
        // Set after the layouts are registered; it stores the reference only, so later changes
        // made through the base adapter's list show up here as well.
        this.data = list;
    }

    /**
     * Runs on every bind, including when a recycled holder is rebound, so every listener below is
     * set again for the current item each time.
     */
    @Override
    protected void convert(BaseViewHolder holder, TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children item) {
        // TYPE_DEFAULT has no case here, so its layout is shown with nothing bound. For each other
        // handled type, changeUI first decides whether the row is visible, and then the
        // type-specific method fills in its values and listeners.
        switch (holder.getItemViewType()) {
            case Children.TYPE_JUDGE:
                changeUI(holder, R.id.rvJudge, item);
                judge(holder, item);
                break;
            case Children.TYPE_SINGLE_SELECT_TWO:
                break;
            case Children.TYPE_SINGLE_SELECT_THREE:
                changeUI(holder, R.id.threeSelectView, item);
                singleSelect(holder, item);
                break;
            case Children.TYPE_MULTIPLE_SELECT:
                changeUI(holder, R.id.multSelectView, item);
                multSelect(holder, item);
                break;
            case Children.TYPE_MULTIPLE_LINE_TEXT:
                changeUI(holder, R.id.rvNoteView, item);
                describe(holder, item);
                break;
            case Children.TYPE_DATE:
                changeUI(holder, R.id.rvDateView, item);
                date(holder, item);
                break;
            case Children.TYPE_SCAN_CODE:
                changeUI(holder, R.id.rvScanView, item);
                qrCode(holder, item);
                break;
            case Children.TYPE_TAKE_PHOTOS:
                changeUI(holder, R.id.rvPhoneView, item);
                selecPhoto(holder, item);
                break;
            case Children.TYPE_NUMBER:
                changeUI(holder, R.id.rvNumView, item);
                readNum(holder, item);
                break;
        }


    }

    /**
     * The view id must be the row's root view: only a direct child of the RecyclerView carries
     * RecyclerView.LayoutParams, and any other view makes this cast throw.
     */
    private void changeUI(BaseViewHolder holder, int viewId, TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children item) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getView(viewId).getLayoutParams();
        // relatedOption is never null here, so a null item.relatedOption just compares unequal and
        // hides the row. For example, after updateSelect(null) the field is "", and only children
        // whose relatedOption is "" stay visible.
        if (relatedOption.equals(item.relatedOption)) {
            holder.getView(viewId).setVisibility(View.VISIBLE);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            holder.getView(viewId).setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
    }

    /**
     * Keeps the yes/no answer as the string "true" or "false" in readNum, not in a separate field,
     * so the reading and date rows share the same field name.
     */
    private void judge(BaseViewHolder holder, TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children item) {
        // With no answer stored, both buttons are cleared, so a recycled row does not keep the
        // previous item's choice.
        if (TextUtils.isEmpty(item.readNum)) {
            ((RadioButton) holder.getView(R.id.yes)).setChecked(false);
            ((RadioButton) holder.getView(R.id.no)).setChecked(false);
        } else {
            // Any non-empty value other than exactly "true" counts as "no"; "TRUE" or "1" would
            // check the no button.
            if ("true".equals(item.readNum)) {
                ((RadioButton) holder.getView(R.id.yes)).setChecked(true);
                ((RadioButton) holder.getView(R.id.no)).setChecked(false);
            } else {
                ((RadioButton) holder.getView(R.id.yes)).setChecked(false);
                ((RadioButton) holder.getView(R.id.no)).setChecked(true);
            }
        }

        ((RadioGroup) holder.getView(R.id.judgeRadioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id that is not the yes button is stored as "false".
                if (checkedId == R.id.yes) {
                    item.readNum = "true";
                } else {
                    item.readNum = "false";
                }
                // Unlike the notes and reading rows, a judgement always sets staging to 1, because
                // a yes/no choice cannot be empty.
                item.staging = 1;
                // The parent procedure is updated before the activity refresh, so the refresh sees
                // the new staging state.
                FeigeUtils.changeStagingElectrical(father);
                ((TaskDetailActivity) activity).refreshAdapter(holder, sopItemWork1Position, sopTitlePosition, proPosition, 0);
            }
        });
    }

    /**
     * Shows up to three options as radio buttons and restores the checked state from
     * checkedOptionList; a tap replaces that list with the single chosen option.
     */
    private void singleSelect(BaseViewHolder holder, TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children item) {

        // Buttons 0, 1 and 2 are tied to options 0, 1 and 2 by index; any options after the third
        // get no button.
        RadioButton children2_0 = holder.getView(R.id.radiobutton0);
        RadioButton children2_1 = holder.getView(R.id.radiobutton1);
        RadioButton children2_2 = holder.getView(R.id.radiobutton2);
        RadioGroup group = holder.getView(R.id.jidianSopSelect);
        List<String> selectList = item.optionList;
        List<String> checkedOptionList1 = item.checkedOptionList;
        // Logs the raw options and checked values as JSON, so a null list shows up as null in the
        // log.
        LogUtil.e("wft ", " selectList-- " + new Gson().toJson(selectList) + " checkedOptionList1-- " + new Gson().toJson(checkedOptionList1));
        // A null checked list is replaced by a new empty local list. That list becomes the item's
        // checkedOptionList only when the user taps an option.
        List<String> finalCheckedOptionList1 = checkedOptionList1 == null ? new ArrayList<>() : checkedOptionList1;
        // With no options, all three buttons are hidden and their text cleared, so a recycled row
        // does not show stale labels.
        if (selectList == null || selectList.size() == 0) {
            //选项为空
            //三个都隐藏
            children2_0.setVisibility(View.GONE);
            children2_1.setVisibility(View.GONE);
            children2_2.setVisibility(View.GONE);
            children2_0.setText("");
            children2_1.setText("");
            children2_2.setText("");
        } else {
            if (selectList.size() == 1) {
                //有一个选项
                String checkedStr = "";
                // Only the first checked entry is compared; an empty list compares as "", which
                // only an option that is itself "" would match.
                if (finalCheckedOptionList1.size() == 0) {
                    checkedStr = "";
                } else {
                    checkedStr = finalCheckedOptionList1.get(0);
                }
                if (selectList.get(0).equals(checkedStr)) {
                    children2_0.setChecked(true);
                    finalCheckedOptionList1.add(0, selectList.get(0));
                } else {
                    children2_0.setChecked(false);
                }
                children2_0.setVisibility(View.VISIBLE);
                children2_1.setVisibility(View.GONE);
                children2_2.setVisibility(View.GONE);
                children2_0.setText(selectList.get(0));
                children2_1.setText("");
                children2_2.setText("");
            } else if (selectList.size() == 2) {
                children2_0.setVisibility(View.VISIBLE);
                children2_1.setVisibility(View.VISIBLE);
                children2_2.setVisibility(View.GONE);
                children2_0.setText(selectList.get(0));
                children2_1.setText(selectList.get(1));
                children2_2.setText("");
                if (finalCheckedOptionList1.size() == 0) {
                    children2_0.setChecked(false);
                    children2_1.setChecked(false);
                } else if (finalCheckedOptionList1.size() == 1) {
                    if (selectList.get(0).equals(finalCheckedOptionList1.get(0))) {
                        children2_0.setChecked(true);
                        children2_1.setChecked(false);
                    } else {
                        children2_1.setChecked(true);
                        children2_0.setChecked(false);
                    }
                } else {
                    children2_0.setChecked(false);
                    children2_1.setChecked(false);
                }
            } else if (selectList.size() >= 3) {
                children2_0.setVisibility(View.VISIBLE);
                children2_1.setVisibility(View.VISIBLE);
                children2_2.setVisibility(View.VISIBLE);
                children2_0.setText(selectList.get(0));
                children2_1.setText(selectList.get(1));
                children2_2.setText(selectList.get(2));
                if (finalCheckedOptionList1.size() == 0) {
                    children2_0.setChecked(false);
                    children2_1.setChecked(false);
                    children2_2.setChecked(false);
                }
                // The outer loop runs over every option, but only indexes 0 to 2 can match a
                // button, so later options are compared and then ignored.
                for (int i = 0; i < selectList.size(); i++) {
                    if (finalCheckedOptionList1.size() == 0) {
                        children2_0.setChecked(false);
                        children2_1.setChecked(false);
                        children2_2.setChecked(false);
                    } else {
                        for (int j = 0; j < finalCheckedOptionList1.size(); j++) {
                            if (i == 0 && selectList.get(i).equals(finalCheckedOptionList1.get(j))) {
                                children2_0.setChecked(true);
                            } else if (i == 1 && selectList.get(i).equals(finalCheckedOptionList1.get(j))) {
                                children2_1.setChecked(true);
                            } else if (i == 2 && selectList.get(i).equals(finalCheckedOptionList1.get(j))) {
                                children2_2.setChecked(true);
                            }
                        }
                    }
                }
            }
        }
        // Each branch reads selectList at the button's own index. A button is only visible when
        // that option exists, so a tap stays within the list's range.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radiobutton0:
                        // The checked list is cleared before adding the choice, so it always holds
                        // a single option after a tap, matching radio-group behaviour.
                        finalCheckedOptionList1.clear();
                        finalCheckedOptionList1.add(0, selectList.get(0));
                        // The chosen option text is also copied into readNum, so both fields
                        // describe the same answer.
                        item.readNum = selectList.get(0);
                        // Storing the local list here also attaches the new list to items whose
                        // checkedOptionList started out null.
                        item.checkedOptionList = finalCheckedOptionList1;
                        item.staging = 1;
                        FeigeUtils.changeStagingElectrical(father);
                        ((TaskDetailActivity) activity).refreshAdapter(holder, sopItemWork1Position, sopTitlePosition, proPosition, 0);
                        break;
                    case R.id.radiobutton1:
                        finalCheckedOptionList1.clear();
                        finalCheckedOptionList1.add(0, selectList.get(1));
                        item.readNum = selectList.get(1);
                        item.checkedOptionList = finalCheckedOptionList1;
                        item.staging = 1;
                        FeigeUtils.changeStagingElectrical(father);
                        ((TaskDetailActivity) activity).refreshAdapter(holder, sopItemWork1Position, sopTitlePosition, proPosition, 0);
                        break;
                    case R.id.radiobutton2:
                        finalCheckedOptionList1.clear();
                        finalCheckedOptionList1.add(0, selectList.get(2));
                        item.readNum = selectList.get(2);
                        item.checkedOptionList = finalCheckedOptionList1;
                        item.staging = 1;
                        FeigeUtils.changeStagingElectrical(father);
                        ((TaskDetailActivity) activity).refreshAdapter(holder, sopItemWork1Position, sopTitlePosition, proPosition, 0);
                        break;
                    default:
                        break;

                }
            }
        });
    }

    /**
     * Multiple choice is delegated to a nested ChildrenMultSelectAdapter, which gets the options,
     * the positions and the parent procedure; updateData passes it the current item.
     */
    private void multSelect(BaseViewHolder holder, TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children item) {
        List<String> getOptionList = item.optionList;
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.itemMultSelectRecyclerView);

        // A new nested adapter is built on every bind, so the nested list always shows the item
        // that is currently bound.
        ChildrenMultSelectAdapter childrenMultSelectAdapter = new ChildrenMultSelectAdapter(sopItemWork1Position, sopTitlePosition, proPosition, activity, getOptionList, father);
        childrenMultSelectAdapter.updateData(item);
        recyclerView.setAdapter(childrenMultSelectAdapter);
    }

    /**
     * Shows the note text; tapping the edit icon opens a text dialog prefilled with what is shown
     * now.
     */
    private void describe(BaseViewHolder holder, TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children item) {
        TextView des = (TextView) holder.getView(R.id.jidian_edit_msg_input);
        des.setText(item.description);
        holder.getView(R.id.rvIvDisCrab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items whose status is "RECEIVED" are read-only: the tap is ignored and no dialog
                // opens.
                if ("RECEIVED".equals(item.status)) {
                    return;
                }
                EditCommonDialog dialog = new EditCommonDialog(getContext());
                // The title depends on whether the field is empty, so the same dialog serves both
                // adding a note and editing an existing one.
                dialog.setTitle(TextUtils.isEmpty(des.getText().toString()) ? "添加描述" : "描述");
                dialog.setNegtive("取消");
                dialog.setPositive("确定");
                dialog.setHint("请输入描述内容...");
                dialog.setEditText(des.getText().toString());
                dialog.setOnClickBottomListener(new EditCommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String et1) {
                        item.description = et1;
                        // Confirming an empty text sets staging back to 0, so clearing a note
                        // counts as removing the answer, not as answering it.
                        item.staging = TextUtils.isEmpty(et1) ? 0 : 1;
                        FeigeUtils.changeStagingElectrical(father);
                        ((TaskDetailActivity) activity).refreshAdapter(holder, sopItemWork1Position, sopTitlePosition, proPosition, 0);
                    }

                    // Cancelling leaves both the item and the field unchanged.
                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
            }
        });
    }

    /**
     * A date picker is built on every bind and opened from the calendar icon; the chosen date is
     * stored in readNum as a full date-time string.
     */
    private void date(BaseViewHolder holder, TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children item) {
        //选中时间
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowCalendar.getTime());
        // 设置最小日期
        Calendar calendarLeft = Calendar.getInstance();
        // The picker's selectable range runs from calendarLeft to calendarRight; dates outside it
        // cannot be chosen.
        calendarLeft.set(1970, 1, 1);
        // 设置最大日期
        Calendar calendarRight = Calendar.getInstance();
        calendarRight.set(2099, 2, 28);
        TimePickerView timeStartDay = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Locale.US keeps the digits and separators in ASCII whatever the device language
                // is, so the stored string parses the same way everywhere.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String resultStartDay = df.format(date);
                item.readNum = resultStartDay;
                // A formatted date is never empty, so a confirmed pick always sets staging to 1.
                item.staging = TextUtils.isEmpty(resultStartDay) ? 0 : 1;
                FeigeUtils.changeStagingElectrical(father);
                ((TaskDetailActivity) activity).refreshAdapter(holder, sopItemWork1Position, sopTitlePosition, proPosition, 0);
            }
        })
                .setDate(nowCalendar)
                .setRangDate(calendarLeft, calendarRight)
                .setSubmitText("完成")
                .setSubmitColor(activity.getResources().getColor(R.color.common_green))//确定按钮文字颜色
                .setSubCalSize(18)//确定和取消文字大小
                .setCancelText("取消")
                .setCancelColor(activity.getResources().getColor(R.color.black))//取消按钮文字颜色
                .setTitleText("选择时间")
                .setTitleColor(activity.getResources().getColor(R.color.black))//标题文字颜色
                .setTitleSize(18)//标题文字大小
                .setContentTextSize(22)//滚轮文字大小
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setLineSpacingMultiplier(2.0f) // 设置两横线之间的间隔倍数
                .setTextXOffset(0, 0, 0, 40, 0, -40)//设置滚轮文字的水平偏移量
                .isCenterLabel(false) // 是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();

        // Only the date part is shown: a value stored as "yyyy-MM-dd HH:mm:ss" is split at the
        // first space, and "yyyy-MM-dd" is displayed. An empty or null readNum leaves the field
        // blank.
        TextView dateView = holder.getView(R.id.editSelectDate);
        if (TextUtils.isEmpty(item.readNum)) {
            dateView.setText(item.readNum);
        } else {
            // String.split never returns null and yields at least one element for a non-empty
            // string, so split[0] is always present here.
            String[] split = item.readNum.split(" ");
            if (split != null && split.length > 0) {
                dateView.setText(split[0]);
            } else {
                dateView.setText(item.readNum);
            }
        }
        holder.getView(R.id.rvIvSelectDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read-only items ignore the tap, so the picker is never shown for them.
                if ("RECEIVED".equals(item.status)) {
                    return;
                }
                timeStartDay.show();
            }
        });
    }

    /**
     * Shows the expected code or codes, and checks the stored scan result against qrCode first and
     * newQrCode second.
     */
    private void qrCode(BaseViewHolder holder, TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children item) {
        ((TextView) holder.getView(R.id.jidianScan)).setText("扫描值：" + item.qrCode);
        // When both codes are present they are shown comma-separated; when qrCode is empty,
        // newQrCode alone is shown.
        String qrCodeDis = "";
        if (!TextUtils.isEmpty(item.qrCode)) {
            qrCodeDis = item.qrCode;
            if (!TextUtils.isEmpty(item.newQrCode)) {
                qrCodeDis = qrCodeDis + "," + item.newQrCode;
            }
        } else {
            qrCodeDis = item.newQrCode;
        }
        ((TextView) holder.getView(R.id.jidianScan)).setText("扫描值：" + qrCodeDis);
        // With nothing scanned yet, a prompt is shown in the placeholder colour.
        if (TextUtils.isEmpty(item.scanCode)) {
            ((TextView) holder.getView(R.id.jidianTvScan)).setText("请扫码确认结果值");
            ((TextView) holder.getView(R.id.jidianTvScan)).setTextColor(Color.parseColor("#4D000000"));
        } else {
            // The raw scanned text is reduced by FeigeUtils.getCode; an empty result marks the
            // scan as not matching this device.
            String code = FeigeUtils.getCode(item.scanCode);
            if (TextUtils.isEmpty(code)) {
                ((TextView) holder.getView(R.id.jidianTvScan)).setText(item.scanCode + "，设备不匹配");
                ((TextView) holder.getView(R.id.jidianTvScan)).setTextColor(Color.parseColor("#FF6D6A"));
            } else {
                // A result equal to qrCode is shown in the match colour.
                if (code.equals(item.qrCode)) {
                    ((TextView) holder.getView(R.id.jidianTvScan)).setText(code);
                    ((TextView) holder.getView(R.id.jidianTvScan)).setTextColor(Color.parseColor("#31CD7C"));
                } else {
                    //判断新码逻辑
                    String code1 = FeigeUtils.getCode2(item.scanCode);
                    if (TextUtils.isEmpty(code1)) {
                        ((TextView) holder.getView(R.id.jidianTvScan)).setText(item.scanCode + "，设备不匹配");
                        ((TextView) holder.getView(R.id.jidianTvScan)).setTextColor(Color.parseColor("#FF6D6A"));
                    } else {
                        // On a newQrCode match, the getCode result is what gets displayed, not the
                        // getCode2 value.
                        if (code1.equals(item.newQrCode)) {
                            ((TextView) holder.getView(R.id.jidianTvScan)).setText(code);
                            ((TextView) holder.getView(R.id.jidianTvScan)).setTextColor(Color.parseColor("#31CD7C"));
                        } else {
                            ((TextView) holder.getView(R.id.jidianTvScan)).setText(item.scanCode + "，设备不匹配");
                            ((TextView) holder.getView(R.id.jidianTvScan)).setTextColor(Color.parseColor("#FF6D6A"));
                        }
                    }

                }
            }
        }

        holder.getView(R.id.rvJidianIvSacn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read-only items cannot start a scan.
                if ("RECEIVED".equals(item.status)) {
                    return;
                }
                // Opens the scanner screen and waits for its result in a callback; the host must
                // be a FragmentActivity for this cast.
                RouterDispatcher.INSTANCE.routerWithCallback((FragmentActivity) activity, QrcodeActivity.getRouter(true),
                        new RouterDispatcher.RouterDataListener<QrCodeResult>() {
                            @Override
                            public void callback(ResultData<QrCodeResult> arg) {
                                // A cancelled or empty result, with null wrapper or data, leaves
                                // the item untouched, including its staging flag.
                                if (arg != null && arg.getData() != null) {
                                    QrCodeResult qrCodeResult = arg.getData();
                                    if (qrCodeResult.getCode() != null) {
                                        String code = qrCodeResult.getCode();
                                        LogUtil.e("wft ", " scan " + code);
                                        // The result is first reduced with getCode; when that
                                        // succeeds, the reduced code is stored and the activity is
                                        // refreshed.
                                        String codeTmp = FeigeUtils.getCode(code);
                                        //扫的结果,应该是当前设备Code 或者   newCode
                                        if (TextUtils.isEmpty(codeTmp)) {
                                            String tmp = FeigeUtils.getCode2(code);
                                            // When neither getCode nor getCode2 yields a value,
                                            // the raw scanned text is stored, so the row shows it
                                            // with the mismatch suffix.
                                            if (TextUtils.isEmpty(tmp)) {
                                                LogUtil.e("wft ", " 计算出的 code " + code);
                                                item.scanCode = code;
                                                FeigeUtils.changeStagingElectrical(father);
                                                ((TaskDetailActivity) activity).refreshAdapter(holder, sopItemWork1Position, sopTitlePosition, proPosition, 0);
                                            } else {
                                                LogUtil.e("wft ", " 计算出的 code " + codeTmp);
                                                item.scanCode = codeTmp;
                                                FeigeUtils.changeStagingElectrical(father);
                                                ((TaskDetailActivity) activity).refreshAdapter(holder, sopItemWork1Position, sopTitlePosition, proPosition, 0);
                                            }
                                        } else {
                                            //存在对应的设备号  直接改数据
                                            item.scanCode = codeTmp;
                                            ((TaskDetailActivity) activity).refreshAdapter(holder, sopItemWork1Position, sopTitlePosition, proPosition, 0);
                                        }

                                    }
                                    // Runs whenever the result data is non-null, even if the code
                                    // itself was null. It runs after the refresh and
                                    // changeStagingElectrical calls above, so those calls see the
                                    // earlier staging value.
                                    item.staging = 1;
                                }
                            }
                        });
            }
        });
    }

    /**
     * Builds the photo grid: one shown image per stored URL, followed by a trailing add-photo
     * slot.
     */
    private void selecPhoto(BaseViewHolder holder, TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children item) {
        RecyclerView sopImgRecyclerview = holder.getView(R.id.jidianImageRecyclerView);
        LogUtil.e("wft ", "procedures.snapList  " + new Gson().toJson(item.snapList));
        List<FeigeImgBean> imgList = new ArrayList<>();
        // A null or empty snapList gives a single add-photo slot. Two URLs give three entries: two
        // images and the add slot.
        if (item.snapList == null || item.snapList.size() == 0) {
            imgList.add(new FeigeImgBean(FeigeImgBean.SELECT_IMG, ""));
        } else {
            for (String url : item.snapList) {
                imgList.add(new FeigeImgBean(FeigeImgBean.SHOW_IMG, url));
            }
            imgList.add(new FeigeImgBean(FeigeImgBean.SELECT_IMG, ""));
        }
        // The row's layout position is passed along with the three stored positions, so the nested
        // image adapter can tell which child row it belongs to.
        JidianTaskSopImgAdapter SopIconAdapter = new JidianTaskSopImgAdapter(sopItemWork1Position, sopTitlePosition, proPosition, holder.getLayoutPosition(), activity, imgList, item);
        // Three columns: four entries fill one full row plus one cell of the next.
        sopImgRecyclerview.setLayoutManager(new GridLayoutManager(activity, 3));
        sopImgRecyclerview.setAdapter(SopIconAdapter);
    }

    /**
     * Shows the stored reading with an optional unit, and edits it through a numeric dialog
     * prefilled with the displayed text.
     */
    private void readNum(BaseViewHolder holder, TaskDetailBean.ElectricalAssetList.SopList.Procedures.Children item) {
        TextView editReadNum = (TextView) holder.getView(R.id.jidianEditReadNum);
        editReadNum.setText(item.readNum);
        ((TextView) holder.getView(R.id.jidianUnit)).setText(TextUtils.isEmpty(item.readUnit) ? "" : "(单位：" + item.readUnit + ")");
        holder.getView(R.id.rvJidianIvReadEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read-only items ignore taps on the edit icon.
                if ("RECEIVED".equals(item.status)) {
                    return;
                }
                EditNumCommonDialog dialog = new EditNumCommonDialog(getContext());
                dialog.setTitle("读数" + (TextUtils.isEmpty(item.readUnit) ? "" : "(单位：" + item.readUnit + ")"));
                dialog.setNegtive("取消");
                dialog.setPositive("确定");
                dialog.setHint("请输入");
                dialog.setEditText(editReadNum.getText().toString());
                dialog.setOnClickBottomListener(new EditNumCommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick(String et1) {
                        item.readNum = et1;
                        // An empty reading resets staging to 0, the same as an empty note; any
                        // other text sets it to 1.
                        item.staging = TextUtils.isEmpty(et1) ? 0 : 1;
                        FeigeUtils.changeStagingElectrical(father);
                        ((TaskDetailActivity) activity).refreshAdapter(holder, sopItemWork1Position, sopTitlePosition, proPosition, 0);
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
            }
        });


    }

    /**
     * Only delegates to the base class, which takes the type from the item at that position; it
     * adds no behaviour of its own.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * The option that controls which children are visible; changeUI compares it with each item's
     * relatedOption. It starts as "", so at first only children whose relatedOption is "" show.
     */
    private String relatedOption = "";

    /**
     * Only the first selected value counts. For example, ["A", "B"] sets "A", while null or an
     * empty list sets "".
     */
    public void updateSelect(List<String> stringList) {
        if (stringList == null || stringList.size() == 0) {
            //选中"空"
            relatedOption = "";
        } else {
            relatedOption = stringList.get(0);
        }
        // Every row is rebound so that changeUI checks each child's visibility again against the
        // new option.
        notifyDataSetChanged();
    }
}
