/*
 * Dialog-style picker for reminder options. initData builds five fixed options, each with a label
 * and a numeric code from 2 to 6, and pre-checks them from the comma-separated codes in the
 * remindTypes extra. Tapping a row toggles its checked flag. When the base dialog's confirm action
 * fires, the checked codes are joined with commas in list order and put in the remindType extra
 * with result code 101, falling back to "1" when nothing is checked.
 */
package com.norronex.programme.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.shuto.aldemex.aurora.R;

import com.norronex.activity.common.BaseDialogActivity;
import com.norronex.programme.AddProgrammeActivity;
import com.norronex.programme.adapter.SelectRemindAdapter;
import com.norronex.programme.entitiy.RemindTypeBean;

import java.util.ArrayList;
import java.util.List;

public class SelectRemindActivity extends BaseDialogActivity{

    /**
     * Assigned by SelectRemindActivity_ViewBinding from R.id.recycler_view.
     */
    @BindView(R.id.recycler_view)
    public RecyclerView mListView;
    @BindView(R.id.select_tv)
    public TextView sureTv;
    private SelectRemindAdapter mAdapter;
    /**
     * Comma-separated reminder codes from the caller, for example "2,4". Null or empty means no
     * option starts checked.
     */
    String remindTypes;

    /**
     * Options in display order. The adapter is given this list, and both the click handler and
     * onSure read the checked flags from it by position.
     */
    private List<RemindTypeBean> mData = new ArrayList<>();

    @Override
    public void initView(View view) {
        remindTypes=getIntent().getStringExtra("remindTypes");
        mListView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        sureTv.setTextColor(getResources().getColor(com.aldemex.wyguide.R.color.common_green));
        mAdapter=new SelectRemindAdapter(this);
        mListView.setAdapter(mAdapter);
        // Toggles the tapped option and redraws only that row. It then collects the names of the
        // checked options into a local list.
        mAdapter.setOnItemClickListener(((adapter, view1, i) -> {
            mData.get(i).checked(!mData.get(i).checked);
            mAdapter.notifyItemChanged(i);
            List<String> stringList = new ArrayList<>();
            for (RemindTypeBean remindType : mData) {
                if (remindType.checked){
                    stringList.add(remindType.name);
                }
            }
        }));
        // initData hands mData to mAdapter, so it has to run after the adapter is created.
        initData();

        setOnSureListener(new OnSureListener() {
            @Override
            public void onSure() {
                Intent intent=new Intent();
                intent.setClass(SelectRemindActivity.this, AddProgrammeActivity.class);
                StringBuffer stringBuffer = new StringBuffer();
                // Walks mData in order, so the codes come out in list order rather than tap order.
                // For example, checking the options with codes 5 and then 2 gives "2,5".
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).checked){
                        // comma-separated, no trailing separator
                        if (stringBuffer.length() > 0){
                            stringBuffer.append(",");
                        }
                        stringBuffer.append(mData.get(i).reminder);
                    }
                }
                // With nothing checked the result becomes "1", a code that none of the listed
                // options uses.
                if (TextUtils.isEmpty(stringBuffer.toString())){
                    stringBuffer.append("1");
                }
                intent.putExtra("remindType",stringBuffer.toString());
                setResult(101,intent);
            }
        });

    }

    private void initData() {
        RemindTypeBean remindTypeBean1 = new RemindTypeBean();
        remindTypeBean1.name = "日程开始时";
        remindTypeBean1.reminder=2;

        RemindTypeBean remindTypeBean2 = new RemindTypeBean();
        remindTypeBean2.name = "提前5分钟";
        remindTypeBean2.reminder=3;

        RemindTypeBean remindTypeBean3 = new RemindTypeBean();
        remindTypeBean3.name = "提前15分钟";
        remindTypeBean3.reminder=4;

        RemindTypeBean remindTypeBean4 = new RemindTypeBean();
        remindTypeBean4.name = "提前1小时";
        remindTypeBean4.reminder=5;

        RemindTypeBean remindTypeBean5 = new RemindTypeBean();
        remindTypeBean5.name = "提前1天";
        remindTypeBean5.reminder=6;

        mData.add(remindTypeBean1);
        mData.add(remindTypeBean2);
        mData.add(remindTypeBean3);
        mData.add(remindTypeBean4);
        mData.add(remindTypeBean5);

        if (!TextUtils.isEmpty(remindTypes)){
            // Each incoming piece is compared as text with each option's code. For example, "2,4"
            // checks the first and third options, while unknown codes or pieces with spaces, such
            // as " 4", match nothing.
            String[] split = remindTypes.split(",");

            for (int i = 0; i < split.length; i++) {
                for (int j = 0; j < mData.size(); j++) {
                    if (split[i].equals(""+mData.get(j).reminder)){
                        mData.get(j).checked=true;
                    }
                }
            }
        }

        mAdapter.setNewData(mData);
    }

    @Override
    public int getChildViewID() {
        return com.aldemex.wyguide.R.layout.activity_select_remind;
    }

    @Override
    public CharSequence getDialogTitle() {
        return "选择提醒方式";
    }

    @Override
    public boolean isShowSureTv() {
        return true;
    }

}
