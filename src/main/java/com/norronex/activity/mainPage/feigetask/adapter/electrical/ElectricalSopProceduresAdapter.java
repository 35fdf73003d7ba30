/*
 * Binds each electrical SOP procedure row. convert numbers the title, hides all eight operation
 * areas, then shows and wires the one area that matches the procedure's operateName. Each area
 * handler reads its stored answer from the procedure (readNum, description, checkedOptionList,
 * scanCode or snapList) and installs a listener that writes a new answer back to that same object.
 * After a write, the listeners recompute item.staging with FeigeUtils.changeStagingElectrical and
 * usually reset the shared photo adapter's check type. They then ask the hosting
 * TaskDetailActivity to refresh the row, addressed by the two constructor positions plus the
 * procedure's own index. Rows whose status is RECEIVED are drawn in gray, and most of their inputs
 * refuse edits.
 */
package com.norronex.activity.mainPage.feigetask.adapter.electrical;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Every row inflates the single item_sop_oporate_el layout, and per-row visibility toggles select
 * the operation area instead of separate view types.
 */
public class ElectricalSopProceduresAdapter extends BaseQuickAdapter<TaskDetailBean.ElectricalAssetList.SopList.Procedures, BaseViewHolder> {

    /**
     * Must be a TaskDetailActivity for the refresh calls and a FragmentActivity for the scanner
     * route. Both casts run inside listeners, so a wrong host fails only when the user acts.
     */
    private final Activity activity;
    /**
     * The same list handed to the base adapter as its data; isLastPosition measures against it.
     */
    private final List<TaskDetailBean.ElectricalAssetList.SopList.Procedures> results;
    /**
     * Holds the photo-grid adapter created by the most recent takePhoto call, whichever row that
     * was. It stays null until some photo row is bound, which is why every use checks for null
     * first.
     */
    JidianFeigeTaskSopImgAdapter jidianFeigeTaskSopImgAdapter;
    /**
     * First part of the address passed unchanged to refreshAdapter and to every child adapter,
     * together with sopTitlePosition and the procedure index.
     */
    private int sopItemWork1Position;
    /**
     * Second part of that address; nothing in this class reassigns it after construction.
     */
    private int sopTitlePosition;


    /**
     * Stores the two outer positions used to address this list's rows when reporting changes, and
     * keeps results as both this field and the base adapter's data.
     */
    public ElectricalSopProceduresAdapter(int sopItemWork1Position, int sopTitlePosition, Activity activity, List<TaskDetailBean.ElectricalAssetList.SopList.Procedures> results) {
        super(R.layout.item_sop_oporate_el, results);
        this.sopItemWork1Position = sopItemWork1Position;
        this.sopTitlePosition = sopTitlePosition;
        this.activity = activity;
        this.results = results;
    }


    /**
     * Reports whether the bound row is the last one. With 5 procedures, layout position 4 gives 4
     * + 1 == 5 and returns true. A null or empty list also counts as last, and the item argument
     * is not read.
     */
    private boolean isLastPosition(BaseViewHolder helper, TaskDetailBean.ElectricalAssetList.SopList.Procedures item) {

        if (results == null || results.size() == 0) {
            return true;
        }

        return helper.getLayoutPosition() + 1 == results.size();

    }

    /**
     * Runs on every bind and rebind of a recycled holder, so each area's views, texts and
     * listeners must be reset or overwritten here.
     */
    @Override
    protected void convert(BaseViewHolder helper, TaskDetailBean.ElectricalAssetList.SopList.Procedures item) {

        ((TextView) helper.getView(R.id.sopTitle)).setText((helper.getLayoutPosition() + 1) + ") " + item.procedureName);

        // The eight operation containers of the shared row layout. After the switch below, at most
        // one of them is visible.
        LinearLayout judgeView = helper.getView(R.id.judgeView);
        LinearLayout select3View = helper.getView(R.id.select3View);
        LinearLayout llMultSelect = helper.getView(R.id.llMultSelect);
        LinearLayout selectDateView = helper.getView(R.id.selectDateView);
        LinearLayout msgView = helper.getView(R.id.msgView);
        LinearLayout readNumView = helper.getView(R.id.readNumView);
        LinearLayout qrcodeView = helper.getView(R.id.qrcodeView);
        LinearLayout sopNapView = helper.getView(R.id.sopNapView);

        // Used as a String switch key below, so it must not be null: switching on a null String
        // throws NullPointerException.
        String operateName = item.operateName;


        // Hiding every area first matters because holders are recycled. Without it, a row that
        // showed the photo grid would keep showing it after being rebound to a date procedure.
        judgeView.setVisibility(View.GONE);
        select3View.setVisibility(View.GONE);
        llMultSelect.setVisibility(View.GONE);
        selectDateView.setVisibility(View.GONE);
        msgView.setVisibility(View.GONE);
        readNumView.setVisibility(View.GONE);
        qrcodeView.setVisibility(View.GONE);
        sopNapView.setVisibility(View.GONE);

        // RECEIVED rows skip the recompute and keep whatever staging they already carry. Other
        // rows recompute it on each bind, so the title color follows the latest answer.
        if ("RECEIVED".equals(item.status)) {
            ((TextView) helper.getView(R.id.sopTitle)).setTextColor(Color.parseColor("#4D000000"));
        } else {
            // The result is written back onto the procedure. A value of 1 turns the title green,
            // and any other value leaves it near-black.
            item.staging = FeigeUtils.changeStagingElectrical(item);
            ((TextView) helper.getView(R.id.sopTitle)).setTextColor(Color.parseColor(item.staging == 1 ? "#31CD7C" : "#D9000000"));
        }
        // "默认" and unknown operation types show no operation area
        switch (operateName)
        {
            // Each case binds its area and makes it visible. Both happen synchronously inside
            // convert, so their order within a case does not change what is drawn.
            case "扫码": {
                qrcodeView.setVisibility(View.VISIBLE);
                scanQrcode(helper, item);
                break;
            }
            case "拍照": {
                sopNapView.setVisibility(View.VISIBLE);
                takePhoto(helper, item);
                break;
            }
            case "多选": {
                multSelect(helper, item);
                llMultSelect.setVisibility(View.VISIBLE);
                break;
            }
            // The date, judge and number areas all store their answer in item.readNum, in
            // different forms: a 'yyyy-MM-dd HH:mm:ss' timestamp, the strings 'true' or 'false',
            // or the dialog's free text.
            case "日期": {
                date(helper, item);
                selectDateView.setVisibility(View.VISIBLE);
                break;
            }
            case "多行文本": {
                multText(helper, item);
                msgView.setVisibility(View.VISIBLE);
                break;
            }
            case "单选": {
                singleSelect(helper, item);
                select3View.setVisibility(View.VISIBLE);
                break;
            }
            case "判断": {
                judge(helper, item);
                judgeView.setVisibility(View.VISIBLE);
                break;
            }
            case "数字": {
                number(helper, item);
                readNumView.setVisibility(View.VISIBLE);
                break;
            }
        }

    }


    /**
     * Rebuilds the photo grid from snapList on every bind and replaces the shared
     * jidianFeigeTaskSopImgAdapter field with the newly created grid adapter.
     */
    private void takePhoto(BaseViewHolder helper, TaskDetailBean.ElectricalAssetList.SopList.Procedures item) {
        // Only the required marker and the label color depend on status here; the grid itself is
        // built the same way for RECEIVED rows.
        if ("RECEIVED".equals(item.status)) {
            ((TextView) helper.getView(R.id.snapMust)).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.snapName)).setTextColor(Color.parseColor("#B3B3B3"));
        } else {
            ((TextView) helper.getView(R.id.snapMust)).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.snapName)).setTextColor(Color.parseColor("#262626"));
        }
        RecyclerView sopNapRecyclerView = ((RecyclerView) helper.getView(R.id.sopNapRecyclerView));
        // Serializes the whole snapList to JSON on every bind, only for logging.
        LogUtil.e("wft ", "procedures.snapList  " + new Gson().toJson(item.snapList));
        // Every grid ends with one SELECT_IMG tile with an empty path. Two stored URLs give
        // SHOW_IMG, SHOW_IMG, SELECT_IMG, while a null or empty snapList gives the single
        // SELECT_IMG tile.
        List<FeigeImgBean> datas = new ArrayList<>();
        if (item.snapList == null || item.snapList.size() == 0) {
            datas.add(new FeigeImgBean(FeigeImgBean.SELECT_IMG, ""));
        } else {
            for (String imgUrl : item.snapList) {
                datas.add(new FeigeImgBean(FeigeImgBean.SHOW_IMG, imgUrl));
            }
            datas.add(new FeigeImgBean(FeigeImgBean.SELECT_IMG, ""));
        }
        // getItemPosition(item) looks up the procedure's index in this adapter's data, giving the
        // third coordinate the image adapter reports with. The procedure object itself is passed
        // along too.
        jidianFeigeTaskSopImgAdapter = new JidianFeigeTaskSopImgAdapter(sopItemWork1Position, sopTitlePosition, getItemPosition(item), activity, datas, item);
        // Three tiles per grid row, so the two-URL example above fills exactly one row.
        sopNapRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        sopNapRecyclerView.setAdapter(jidianFeigeTaskSopImgAdapter);

    }

    /**
     * Builds a year-month-day picker on every bind and shows the stored readNum trimmed to its
     * date part.
     */
    private void date(BaseViewHolder helper, TaskDetailBean.ElectricalAssetList.SopList.Procedures item) {
        if ("RECEIVED".equals(item.status)) {
            ((TextView) helper.getView(R.id.selectDateMust)).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.tvSelectDate)).setTextColor(Color.parseColor("#B3B3B3"));
            ((ImageView) helper.getView(R.id.ivSelectDate)).setImageResource(R.drawable.task_sop_calendar_gray);
            // This alone does not block taps. setOnClickListener further down makes the view
            // clickable again, so the status check inside onClick is what keeps RECEIVED rows
            // closed.
            helper.getView(R.id.rvIvSelectDate).setClickable(false);
            Drawable msgView = activity.getResources().getDrawable(R.drawable.shape_task_sop_bg_gray);
            helper.getView(R.id.rvIvSelectDate).setBackground(msgView);
        } else {
            ((TextView) helper.getView(R.id.selectDateMust)).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tvSelectDate)).setTextColor(Color.parseColor("#262626"));
            ((ImageView) helper.getView(R.id.ivSelectDate)).setImageResource(R.drawable.task_sop_calendar);
            helper.getView(R.id.rvIvSelectDate).setClickable(true);
            Drawable msgView = activity.getResources().getDrawable(R.drawable.shape_task_sop_bg);
            helper.getView(R.id.rvIvSelectDate).setBackground(msgView);
        }

        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        // The picker opens on the current moment rather than on the stored readNum.
        selectedDate.setTime(selectedDate.getTime());
        // Wheel range bounds. set(year, month, day) leaves hour, minute and second at the current
        // clock values, and Calendar months count from zero.
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 2, 28);

        // The listener closes over this bind's helper and item, so the picker built for one row
        // always writes to that row's procedure.
        TimePickerView pvCustomTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String eventTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
                // The chosen Date is stored in full 'yyyy-MM-dd HH:mm:ss' form, with Locale.US
                // fixing the formatting conventions regardless of the device locale, even though
                // the row shows only the date part.
                String startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);

                // readNum is written before staging is recomputed, so changeStagingElectrical sees
                // the new date.
                item.readNum = startTime;
                int staging = FeigeUtils.changeStagingElectrical(item);
                item.staging = staging;
                if (jidianFeigeTaskSopImgAdapter != null) {
                    jidianFeigeTaskSopImgAdapter.setCheckType(0);
                }

                ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);

            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setSubmitText("完成")//确认按钮文字
                .setSubmitColor(activity.getResources().getColor(R.color.common_green))//确定按钮文字颜色
                .setSubCalSize(18)//确定和取消文字大小
                .setCancelText("取消")//取消按钮文字
                .setCancelColor(activity.getResources().getColor(R.color.black))//取消按钮文字颜色
                .setTitleText("选择时间")
                .setTitleColor(activity.getResources().getColor(R.color.black))
                .setTitleSize(18)
                .setContentTextSize(22)//滚轮文字大小
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setLabel("", "", "", "", "", "")
                .setLineSpacingMultiplier(2.0f)//设置间距倍数
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();


        TextView viewById = (TextView) helper.getView(R.id.editSelectDate);
        // An empty readNum clears the field. Otherwise only the text before the first space is
        // shown, so a stored 'yyyy-MM-dd HH:mm:ss' value displays as its yyyy-MM-dd part, and a
        // value without spaces is shown whole.
        if (TextUtils.isEmpty(item.readNum)) {
            viewById.setText(item.readNum);
        } else {
            String[] split = item.readNum.split(" ");
            if (split != null && split.length > 0) {
                viewById.setText(split[0]);
            } else {
                viewById.setText(item.readNum);
            }
        }
        helper.getView(R.id.rvIvSelectDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needed despite setClickable(false) above, because registering this listener
                // re-enabled clicking.
                if ("RECEIVED".equals(item.status)) {
                    return;
                }
                pvCustomTime.show();
            }
        });

    }


    /**
     * Shows the stored description and edits it through EditCommonDialog, seeding the dialog from
     * the text currently displayed in the row.
     */
    private void multText(BaseViewHolder helper, TaskDetailBean.ElectricalAssetList.SopList.Procedures item) {

        if ("RECEIVED".equals(item.status)) {
            ((TextView) helper.getView(R.id.msgMust)).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.tvMsgName)).setTextColor(Color.parseColor("#B3B3B3"));
            ((ImageView) helper.getView(R.id.ivDisCrab)).setImageResource(R.drawable.task_sop_edit_gray);
            // Same read-only pattern as the date area: the later setOnClickListener re-enables
            // clicks, so onClick checks the status itself.
            helper.getView(R.id.rvIvDisCrab).setClickable(false);
            Drawable msgView = activity.getResources().getDrawable(R.drawable.shape_task_sop_bg_gray);
            helper.getView(R.id.rvIvDisCrab).setBackground(msgView);
        } else {
            ((TextView) helper.getView(R.id.msgMust)).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tvMsgName)).setTextColor(Color.parseColor("#262626"));
            ((ImageView) helper.getView(R.id.ivDisCrab)).setImageResource(R.drawable.task_sop_edit);
            helper.getView(R.id.rvIvDisCrab).setClickable(true);
            Drawable msgView = activity.getResources().getDrawable(R.drawable.shape_task_sop_bg);
            helper.getView(R.id.rvIvDisCrab).setBackground(msgView);
        }

        // Set on every bind so a recycled row never keeps the previous procedure's description; a
        // null description simply shows no text.
        TextView des = helper.getView(R.id.edit_msg_input);
        des.setText(item.description);

        helper.getView(R.id.rvIvDisCrab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("RECEIVED".equals(item.status)) {
                    return;
                }
                // The title reads '添加描述' when the field is empty and '描述' otherwise. Cancelling
                // leaves the procedure unchanged, because onNegtiveClick does nothing.
                new EditCommonDialog(getContext()).setTitle((TextUtils.isEmpty(des.getText().toString()) ? "添加描述" : "描述")).setNegtive("取消").setPositive("确定").
                        setHint("请输入描述内容...")
                        .setEditText(des.getText().toString())
                        .setOnClickBottomListener(new EditCommonDialog.OnClickBottomListener() {
                                                      @Override
                                                      public void onPositiveClick(String s) {
                                                          // The dialog text is stored as returned, an empty
                                                          // string included, and staging is recomputed from
                                                          // the procedure only after this assignment.
                                                          item.description = s;
                                                          int staging = FeigeUtils.changeStagingElectrical(item);
                                                          LogUtil.e("wft ", "des " + item.description + " staging " + staging);
                                                          item.staging = staging;
                                                          if (jidianFeigeTaskSopImgAdapter != null) {
                                                              jidianFeigeTaskSopImgAdapter.setCheckType(0);
                                                          }

                                                          ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);

                                                      }

                                                      @Override
                                                      public void onNegtiveClick() {

                                                      }
                                                  }
                        ).show();
            }
        });

    }

    /**
     * Hands the whole multiple-choice area to a fresh MultSelectAdapter, which receives the option
     * strings, the row's three-part address and, through updateData, the procedure. Nothing here
     * checks the status.
     */
    private void multSelect(BaseViewHolder helper, TaskDetailBean.ElectricalAssetList.SopList.Procedures item) {
        List<String> multselectList = item.optionList;
        RecyclerView multSelectRecyclerView = ((RecyclerView) helper.getView(R.id.multSelectRecyclerView));

        MultSelectAdapter multSelectAdapter = new MultSelectAdapter(sopItemWork1Position, sopTitlePosition, getItemPosition(item), activity, multselectList);
        multSelectAdapter.updateData(item);
        multSelectRecyclerView.setAdapter(multSelectAdapter);
    }

    /**
     * Maps the first three entries of optionList onto three fixed radio buttons, restores their
     * checks from checkedOptionList, and passes the current selection to a
     * SopProceduresChildrenAdapter built over item.children.
     */
    private void singleSelect(BaseViewHolder helper, TaskDetailBean.ElectricalAssetList.SopList.Procedures item) {
        if ("RECEIVED".equals(item.status)) {
            ((RadioButton) helper.getView(R.id.radiobutton0)).setClickable(false);
            ((RadioButton) helper.getView(R.id.radiobutton1)).setClickable(false);
            ((RadioButton) helper.getView(R.id.radiobutton2)).setClickable(false);
            ((RadioButton) helper.getView(R.id.radiobutton0)).setTextColor(Color.parseColor("#B3B3B3"));
            ((RadioButton) helper.getView(R.id.radiobutton1)).setTextColor(Color.parseColor("#B3B3B3"));
            ((RadioButton) helper.getView(R.id.radiobutton2)).setTextColor(Color.parseColor("#B3B3B3"));
            // The selector is given bounds of its intrinsic minimum size because
            // setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws a drawable only
            // within the bounds already set on it.
            Drawable smallBg = activity.getResources().getDrawable(R.drawable.chk_bg_gray_selector);
            smallBg.setBounds(0, 0, smallBg.getMinimumWidth(), smallBg.getMinimumHeight()); //手动设置尺寸.
            //这里的思路就是从新设置图标的大小;
            ((RadioButton) helper.getView(R.id.radiobutton0)).setCompoundDrawables(smallBg, null, null, null);
            ((RadioButton) helper.getView(R.id.radiobutton1)).setCompoundDrawables(smallBg, null, null, null);
            ((RadioButton) helper.getView(R.id.radiobutton2)).setCompoundDrawables(smallBg, null, null, null);

        } else {
            ((RadioButton) helper.getView(R.id.radiobutton0)).setClickable(true);
            ((RadioButton) helper.getView(R.id.radiobutton1)).setClickable(true);
            ((RadioButton) helper.getView(R.id.radiobutton2)).setClickable(true);
            ((RadioButton) helper.getView(R.id.radiobutton0)).setTextColor(Color.parseColor("#262626"));
            ((RadioButton) helper.getView(R.id.radiobutton1)).setTextColor(Color.parseColor("#262626"));
            ((RadioButton) helper.getView(R.id.radiobutton2)).setTextColor(Color.parseColor("#262626"));
            Drawable smallBg = activity.getResources().getDrawable(R.drawable.chk_bg_white_selector);
            smallBg.setBounds(0, 0, smallBg.getMinimumWidth(), smallBg.getMinimumHeight());
        }

        RadioButton radiobutton0 = helper.getView(R.id.radiobutton0);
        RadioButton radiobutton1 = helper.getView(R.id.radiobutton1);
        RadioButton radiobutton2 = helper.getView(R.id.radiobutton2);
        RadioGroup radioGroup = helper.getView(R.id.radioGroup);
        RecyclerView childrenRecyclerView = helper.getView(R.id.childrenRecyclerView);
        SopProceduresChildrenAdapter sopProceduresChildrenAdapter = new SopProceduresChildrenAdapter(activity, sopItemWork1Position, sopTitlePosition,
                helper.getLayoutPosition(), item.children, item);
        childrenRecyclerView.setAdapter(sopProceduresChildrenAdapter);

        List<String> selectList = item.optionList;
        // 选中的数据
        List<String> checkedOptionList = item.checkedOptionList;



        LogUtil.e("wft ", " selectList " + new Gson().toJson(selectList) + " checkedOptionList1 " + new Gson().toJson(checkedOptionList));
        // A null checkedOptionList becomes a local empty list. It reaches item.checkedOptionList
        // only when a radio button is picked.
        if (checkedOptionList == null) {
            checkedOptionList = new ArrayList<>();
        }
        // A null or empty optionList hides all three buttons, clears their labels and sends no
        // selection to the children adapter.
        if (selectList == null || selectList.size() == 0) {
            radiobutton0.setVisibility(View.GONE);
            radiobutton1.setVisibility(View.GONE);
            radiobutton2.setVisibility(View.GONE);
            radiobutton0.setText("");
            radiobutton1.setText("");
            radiobutton2.setText("");
        } else if (selectList.size() == 1) {
            // 一个数据
            String finalData = "";
            // With one option, button 0 is checked only when the first checked value equals that
            // option. Options [A] with checked [A] checks it, while checked [] or [B] leaves it
            // clear.
            if (checkedOptionList.size() == 0) {
                finalData = "";
            } else {
                finalData = checkedOptionList.get(0);
            }

            if (selectList.get(0).equals(finalData)) {
                radiobutton0.setChecked(true);
                checkedOptionList.add(0, selectList.get(0));
                sopProceduresChildrenAdapter.updateSelect(checkedOptionList);
            } else {
                radiobutton0.setChecked(false);
            }
            radiobutton0.setVisibility(View.VISIBLE);
            radiobutton1.setVisibility(View.GONE);
            radiobutton2.setVisibility(View.GONE);

            radiobutton0.setText(selectList.get(0));
            radiobutton1.setText("");
            radiobutton2.setText("");


        } else if (selectList.size() == 2) {
            // Two options: the third button is hidden and its label cleared, so a recycled row
            // never shows an old third option.
            radiobutton0.setVisibility(View.VISIBLE);
            radiobutton1.setVisibility(View.VISIBLE);
            radiobutton2.setVisibility(View.GONE);
            radiobutton0.setText(selectList.get(0));
            radiobutton1.setText(selectList.get(1));
            radiobutton2.setText("");
            // With no checked value both buttons clear. With exactly one, a match with option 0
            // checks button 0 and any other value checks button 1, so options [A, B] with checked
            // [C] checks button 1. Two or more checked values clear both.
            if (checkedOptionList.size() == 0) {
                radiobutton0.setChecked(false);
                radiobutton1.setChecked(false);
                sopProceduresChildrenAdapter.updateSelect(checkedOptionList);
            } else if (checkedOptionList.size() == 1) {
                if (selectList.get(0).equals(checkedOptionList.get(0))) {
                    radiobutton0.setChecked(true);
                    radiobutton1.setChecked(false);
                } else {
                    radiobutton1.setChecked(true);
                    radiobutton0.setChecked(false);
                }
                sopProceduresChildrenAdapter.updateSelect(checkedOptionList);
            } else {
                radiobutton0.setChecked(false);
                radiobutton1.setChecked(false);
                sopProceduresChildrenAdapter.updateSelect(checkedOptionList);
            }

        } else if (selectList.size() >= 3) {
            // Only the first three options get buttons; with options [A, B, C, D], option D is
            // never shown and never checked.
            radiobutton0.setVisibility(View.VISIBLE);
            radiobutton1.setVisibility(View.VISIBLE);
            radiobutton2.setVisibility(View.VISIBLE);
            radiobutton0.setText(selectList.get(0));
            radiobutton1.setText(selectList.get(1));
            radiobutton2.setText(selectList.get(2));

            if (checkedOptionList.size() == 0) {
                radiobutton0.setChecked(false);
                radiobutton1.setChecked(false);
                radiobutton2.setChecked(false);
            }

            // Checks every button whose option appears anywhere in checkedOptionList. Only i of 0,
            // 1 and 2 can match a branch, so later iterations change nothing.
            for (int i = 0; i < selectList.size(); i++) {
                if (checkedOptionList.size() == 0) {
                    radiobutton0.setChecked(false);
                    radiobutton1.setChecked(false);
                    radiobutton2.setChecked(false);
                } else {
                    for (int j = 0; j < checkedOptionList.size(); j++) {
                        if (i == 0 && selectList.get(i).equals(checkedOptionList.get(j))) {
                            radiobutton0.setChecked(true);
                        } else if (i == 1 && selectList.get(i).equals(checkedOptionList.get(j))) {
                            radiobutton1.setChecked(true);
                        } else if (i == 2 && selectList.get(i).equals(checkedOptionList.get(j))) {
                            radiobutton2.setChecked(true);
                        }
                    }
                }
            }

            sopProceduresChildrenAdapter.updateSelect(checkedOptionList);

        }
        // Effectively-final alias, so the anonymous listener can mutate the same list object.
        List<String> finalCheckedOptionList = checkedOptionList;
        // Registered after the check states above are applied, so those setChecked calls do not
        // reach this new listener. It receives the id of the newly checked button.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radiobutton0: {
                        // The list is cleared and refilled rather than replaced, and
                        // item.checkedOptionList is then pointed at that same object. Picking
                        // button 0 over options [A, B] leaves it as [A].
                        finalCheckedOptionList.clear();
                        finalCheckedOptionList.add(0, selectList.get(0));
                        item.checkedOptionList = finalCheckedOptionList;
                        // Recomputed only after checkedOptionList is assigned, so the new staging
                        // reflects the choice just made.
                        int staging = FeigeUtils.changeStagingElectrical(item);

                        item.staging = staging;
                        if (jidianFeigeTaskSopImgAdapter != null) {
                            jidianFeigeTaskSopImgAdapter.setCheckType(0);
                        }

                        sopProceduresChildrenAdapter.updateSelect(finalCheckedOptionList);

                        ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);
                        break;
                    }
                    // Same flow for the second button. selectList.get(1) exists here because this
                    // button is visible only with at least two options.
                    case R.id.radiobutton1: {
                        finalCheckedOptionList.clear();
                        finalCheckedOptionList.add(0, selectList.get(1));
                        item.checkedOptionList = finalCheckedOptionList;
                        int staging = FeigeUtils.changeStagingElectrical(item);

                        item.staging = staging;
                        if (jidianFeigeTaskSopImgAdapter != null) {
                            jidianFeigeTaskSopImgAdapter.setCheckType(0);
                        }

                        sopProceduresChildrenAdapter.updateSelect(finalCheckedOptionList);

                        ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);
                        break;
                    }
                    // Third button, visible only with three or more options, so selectList.get(2)
                    // exists.
                    case R.id.radiobutton2: {
                        finalCheckedOptionList.clear();
                        finalCheckedOptionList.add(0, selectList.get(2));
                        item.checkedOptionList = finalCheckedOptionList;
                        int staging = FeigeUtils.changeStagingElectrical(item);

                        item.staging = staging;
                        if (jidianFeigeTaskSopImgAdapter != null) {
                            jidianFeigeTaskSopImgAdapter.setCheckType(0);
                        }

                        sopProceduresChildrenAdapter.updateSelect(finalCheckedOptionList);
                        ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Binds a two-button yes/no question whose answer is stored in item.readNum as the string
     * 'true' or 'false'.
     */
    private void judge(BaseViewHolder helper, TaskDetailBean.ElectricalAssetList.SopList.Procedures item) {
        if ("RECEIVED".equals(item.status)) {
            ((RadioButton) helper.getView(R.id.judge1)).setClickable(false);
            ((RadioButton) helper.getView(R.id.judge2)).setClickable(false);
            ((RadioButton) helper.getView(R.id.judge1)).setTextColor(Color.parseColor("#B3B3B3"));
            ((RadioButton) helper.getView(R.id.judge2)).setTextColor(Color.parseColor("#B3B3B3"));
            Drawable smallBg = activity.getResources().getDrawable(R.drawable.chk_bg_gray_selector);
            smallBg.setBounds(0, 0, smallBg.getMinimumWidth(), smallBg.getMinimumHeight()); //手动设置尺寸.
            //这里的思路就是从新设置图标的大小;
            ((RadioButton) helper.getView(R.id.judge1)).setCompoundDrawables(smallBg, null, null, null);
            ((RadioButton) helper.getView(R.id.judge2)).setCompoundDrawables(smallBg, null, null, null);
            ((RadioButton) helper.getView(R.id.radiobutton2)).setCompoundDrawables(smallBg, null, null, null);

        } else {
            ((RadioButton) helper.getView(R.id.judge1)).setClickable(true);
            ((RadioButton) helper.getView(R.id.judge2)).setClickable(true);
            ((RadioButton) helper.getView(R.id.judge1)).setTextColor(Color.parseColor("#262626"));
            ((RadioButton) helper.getView(R.id.judge2)).setTextColor(Color.parseColor("#262626"));
            Drawable smallBg = activity.getResources().getDrawable(R.drawable.chk_bg_white_selector);
            smallBg.setBounds(0, 0, smallBg.getMinimumWidth(), smallBg.getMinimumHeight());
        }

        // An empty readNum clears both buttons. 'true' checks judge1, and any other non-empty
        // value, 'false' included, checks judge2.
        if (TextUtils.isEmpty(item.readNum)) {
            ((RadioButton) helper.getView(R.id.judge1)).setChecked(false);
            ((RadioButton) helper.getView(R.id.judge2)).setChecked(false);
        } else {
            if ("true".equals(item.readNum)) {
                ((RadioButton) helper.getView(R.id.judge1)).setChecked(true);
                ((RadioButton) helper.getView(R.id.judge2)).setChecked(false);
            } else {
                ((RadioButton) helper.getView(R.id.judge1)).setChecked(false);
                ((RadioButton) helper.getView(R.id.judge2)).setChecked(true);
            }
        }


        // Unlike the other areas, this listener has no status check; RECEIVED rows rely on both
        // buttons having been made non-clickable.
        RadioGroup judgeGroup = helper.getView(R.id.judgeGroup);
        judgeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any checked id other than judge1 is recorded as 'false'.
                if (i == R.id.judge1) {
                    item.readNum = "true";
                } else {
                    item.readNum = "false";
                }

                int staging = FeigeUtils.changeStagingElectrical(item);
                item.staging = staging;
                if (jidianFeigeTaskSopImgAdapter != null) {
                    jidianFeigeTaskSopImgAdapter.setCheckType(0);
                }
                ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);
            }
        });
    }

    /**
     * Shows the stored reading with an optional unit suffix and edits it through
     * EditNumCommonDialog.
     */
    private void number(BaseViewHolder helper, TaskDetailBean.ElectricalAssetList.SopList.Procedures item) {
        if ("RECEIVED".equals(item.status)) {
            ((TextView) helper.getView(R.id.readMust)).setVisibility(View.GONE);
            ((TextView) helper.getView(R.id.tvRead)).setTextColor(Color.parseColor("#B3B3B3"));
            ((TextView) helper.getView(R.id.unit)).setTextColor(Color.parseColor("#B3B3B3"));
            ((ImageView) helper.getView(R.id.ivReadEdit)).setImageResource(R.drawable.task_sop_edit_gray);
            helper.getView(R.id.rvIvReadEdit).setClickable(false);
            Drawable msgView = activity.getResources().getDrawable(R.drawable.shape_task_sop_bg_gray);
            helper.getView(R.id.rvIvReadEdit).setBackground(msgView);
        } else {
            ((TextView) helper.getView(R.id.readMust)).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tvRead)).setTextColor(Color.parseColor("#262626"));
            ((TextView) helper.getView(R.id.unit)).setTextColor(Color.parseColor("#262626"));
            ((ImageView) helper.getView(R.id.ivReadEdit)).setImageResource(R.drawable.task_sop_edit);
            helper.getView(R.id.rvIvReadEdit).setClickable(true);
            Drawable msgView = activity.getResources().getDrawable(R.drawable.shape_task_sop_bg);
            helper.getView(R.id.rvIvReadEdit).setBackground(msgView);
        }
        TextView editReadNum = helper.getView(R.id.editReadNum);
        editReadNum.setText(item.readNum);

        TextView unit = helper.getView(R.id.unit);
        // A null or empty readUnit gives no suffix; a unit such as V gives '(单位：V)'.
        unit.setText(TextUtils.isEmpty(item.readUnit) ? "" : ("(单位：" + item.readUnit + ")"));

        helper.getView(R.id.rvIvReadEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check, not setClickable(false), is what blocks edits on RECEIVED rows,
                // because the listener registration re-enabled clicking.
                if ("RECEIVED".equals(item.status)) {
                    return;
                }


                // The dialog is seeded with the text shown in the row, and its title is '读数' plus
                // the same unit suffix as the label.
                new EditNumCommonDialog(getContext()).setTitle("读数" + (TextUtils.isEmpty(item.readUnit) ? "" : ("(单位：" + item.readUnit + ")"))).setNegtive("取消").setPositive("确定").
                        setHint("请输入")
                        .setEditText(
                                editReadNum.getText().toString()

                        )
                        .setOnClickBottomListener(new EditNumCommonDialog.OnClickBottomListener() {
                                                      @Override
                                                      public void onPositiveClick(String s) {
                                                          // Stored as the dialog's string; staging is
                                                          // recomputed from the procedure only after this
                                                          // write.
                                                          item.readNum = s;
                                                          int staging = FeigeUtils.changeStagingElectrical(item);
                                                          item.staging = staging;
                                                          if (jidianFeigeTaskSopImgAdapter != null) {
                                                              jidianFeigeTaskSopImgAdapter.setCheckType(0);
                                                          }
                                                          ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);

                                                      }

                                                      @Override
                                                      public void onNegtiveClick() {

                                                      }
                                                  }
                        ).show();
            }
        });
    }

    /**
     * Shows the expected code or codes and the outcome of the stored scan, and launches the QR
     * scanner whose result is saved into item.scanCode.
     */
    private void scanQrcode(BaseViewHolder helper, TaskDetailBean.ElectricalAssetList.SopList.Procedures item) {
        if ("RECEIVED".equals(item.status)) {
            ((TextView) helper.getView(R.id.tvScanValue)).setTextColor(Color.parseColor("#B3B3B3"));
            ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#D1D1D1"));
            ((TextView) helper.getView(R.id.tvResult)).setTextColor(Color.parseColor("#B3B3B3"));
            ((TextView) helper.getView(R.id.resutMust)).setVisibility(View.GONE);
            ((ImageView) helper.getView(R.id.ivSacn)).setImageResource(R.drawable.task_sop_scan_gray);
            helper.getView(R.id.rvIvSacn).setClickable(false);
            Drawable msgView = activity.getResources().getDrawable(R.drawable.shape_task_sop_bg_gray);
            helper.getView(R.id.rvIvSacn).setBackground(msgView);
        } else {
            ((TextView) helper.getView(R.id.tvScanValue)).setTextColor(Color.parseColor("#666666"));
            ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#B1B1B1"));
            ((TextView) helper.getView(R.id.tvResult)).setTextColor(Color.parseColor("#262626"));
            ((TextView) helper.getView(R.id.resutMust)).setVisibility(View.VISIBLE);
            ((ImageView) helper.getView(R.id.ivSacn)).setImageResource(R.drawable.task_sop_scan);
            helper.getView(R.id.rvIvSacn).setClickable(true);
            Drawable msgView = activity.getResources().getDrawable(R.drawable.shape_task_sop_bg);
            helper.getView(R.id.rvIvSacn).setBackground(msgView);
        }
        // Expected-value text. When qrCode is set, it is joined with newQrCode by a comma if that
        // is also set, so 'A1' and 'B2' give 'A1,B2', or shown alone otherwise. Without qrCode,
        // newQrCode is used as is.
        String newQrCode = "";
        if (!TextUtils.isEmpty(item.qrCode)) {
            newQrCode = item.qrCode;
            if (!TextUtils.isEmpty(item.newQrCode)) {
                newQrCode = newQrCode + "," + item.newQrCode;
            }
        } else {
            newQrCode = item.newQrCode;
        }
        ((TextView) helper.getView(R.id.tvScanValue)).setText("扫描值：" + newQrCode);

        // With no stored scan, the row shows a light-gray prompt.
        if (TextUtils.isEmpty(item.scanCode)) {
            ((TextView) helper.getView(R.id.tvScan)).setText("请扫码确认结果值");
            ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#D1D1D1"));
        } else {
            // A stored scan is first normalized by getCode. An empty result is marked as not
            // matching right away, without trying getCode2.
            String tempCode = FeigeUtils.getCode(item.scanCode);
            if (TextUtils.isEmpty(tempCode)) {
                ((TextView) helper.getView(R.id.tvScan)).setText(item.scanCode + "，设备不匹配");
                ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#FF6D6A"));

            } else {
                // A getCode result equal to qrCode shows that normalized code in green.
                if (tempCode.equals(item.qrCode)) {
                    ((TextView) helper.getView(R.id.tvScan)).setText(tempCode);
                    ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#31CD7C"));
                } else {
                    // Otherwise getCode2 is compared with newQrCode. On a match, the raw stored
                    // scan, not the getCode2 result, is shown in green; any other outcome appends
                    // '，设备不匹配' in red.
                    String tempCode2 = FeigeUtils.getCode2(item.scanCode);
                    if (TextUtils.isEmpty(tempCode2)) {
                        ((TextView) helper.getView(R.id.tvScan)).setText(item.scanCode + "，设备不匹配");
                        ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#FF6D6A"));

                    } else {
                        if (tempCode2.equals(item.newQrCode)) {
                            ((TextView) helper.getView(R.id.tvScan)).setText(item.scanCode);
                            ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#31CD7C"));
                        } else {
                            ((TextView) helper.getView(R.id.tvScan)).setText(item.scanCode + "，设备不匹配");
                            ((TextView) helper.getView(R.id.tvScan)).setTextColor(Color.parseColor("#FF6D6A"));
                        }

                    }
                }
            }
        }

        // Registered for both statuses; the early return inside is what stops RECEIVED rows from
        // scanning.
        helper.getView(R.id.rvIvSacn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("RECEIVED".equals(item.status)) {
                    return;
                }
                // Opens QrcodeActivity through the router and receives its result asynchronously.
                // The callback updates the item and helper captured at this bind.
                RouterDispatcher.INSTANCE.routerWithCallback((FragmentActivity) activity, QrcodeActivity.getRouter(true), new RouterDispatcher.RouterDataListener<QrCodeResult>() {
                    @Override
                    public void callback(ResultData<QrCodeResult> data) {
                        // A null result, null data or null code leaves the procedure untouched and
                        // skips the refresh.
                        if (data != null && data.getData() != null) {
                            QrCodeResult order = data.getData();
                            if (order.getCode() != null) {
                                String scan = order.getCode();
                                LogUtil.e("wft ", " scan " + scan);

                                // getCode decides the branch; a non-empty result goes to the
                                // branch that stores it as scanCode.
                                String scanCode = FeigeUtils.getCode(scan);
                                LogUtil.e("wft ", " scanCode " + scanCode);
                                // When getCode yields nothing, the stored value depends on
                                // getCode2. With no getCode2 result, the raw scan text is kept as
                                // scanCode.
                                if (TextUtils.isEmpty(scanCode)) {
                                    String tempCode = FeigeUtils.getCode2(scan);
                                    if (TextUtils.isEmpty(tempCode)) {
                                        LogUtil.e("wft ", " 计算出的 code " + scan);
                                        item.scanCode = scan;
                                    } else {
                                        LogUtil.e("wft ", " 计算出的 code " + scanCode);
                                        item.scanCode = scanCode;
                                    }
                                    // Staging is recomputed after scanCode is assigned in this
                                    // branch, so the new staging reflects the scan just stored.
                                    int staging = FeigeUtils.changeStagingElectrical(item);
                                    item.staging = staging;
                                    if (jidianFeigeTaskSopImgAdapter != null) {
                                        jidianFeigeTaskSopImgAdapter.setCheckType(0);
                                    }

                                    ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);

                                } else {
                                    int staging = FeigeUtils.changeStagingElectrical(item);
                                    item.staging = staging;
                                    item.scanCode = scanCode;
                                    ((TaskDetailActivity) activity).refreshAdapter(helper, sopItemWork1Position, sopTitlePosition, getItemPosition(item), 0);
                                }

                            }
                        }

                    }
                });
            }
        });
    }
}
