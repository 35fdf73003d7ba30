/*
 * A compound form view for one business report that collects a chosen type and, for some business
 * tags, a price and a note. initView must run once before use. It fills the picker options and
 * labels from the tag string, saves the Activity that the picker needs, and can refill the fields
 * from an earlier report. Tapping the type field opens the inherited single-choice picker over
 * items. A chosen item or any edit to the price calls the inherited setListener. check() tells the
 * caller whether the form is complete. The price group's visibility decides whether a price is
 * required.
 */
package com.norronex.activity.keeper.businessChance.widget.editView;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.norronex.activity.keeper.businessChance.model.BusinessReportModel;
import com.norronex.commonview.Textarea;
import com.norronex.commonview.timepick.loopview.LoopView;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessCommonEdit extends BusinessBaseEdit implements View.OnClickListener {

    /**
     * Options shown in the picker and read back by index in onClick; initView only appends to it
     * and nothing here clears it.
     */
    public List<String> items;

    public TextView mTitle;
    public TextView mTypeName;
    public EditText mEditTypeValue;
    public TextView mTypeValueTip;
    public EditText mEditCommonTip;
    public TextView mChooseType;
    public Textarea mTip;
    public TextView mHouseTypeTip;
    /**
     * Set only by initView and passed to the picker in onClick, so initView has to run before the
     * type field is tapped.
     */
    private Activity mContext;
    /**
     * Its visibility marks whether this tag has a price, and check() reads it to decide whether an
     * empty price blocks completion.
     */
    private Group mPriceGroup;

    private String mBusinessTag;
    /**
     * Title given to the picker popup; it stays null for a tag that initView does not recognise.
     */
    private String mPopTitle;

    public BusinessCommonEdit(Context context) {
        this(context, null);
    }

    public BusinessCommonEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessCommonEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context);
    }

    /**
     * Runs from every constructor, because the shorter ones chain to the three-argument one. The
     * layout is inflated into this view before any findViewById lookup, or the lookups would
     * return null.
     */
    private void initAttr(Context context) {
        items = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.report_sale_info_view, this);
        mTitle = (TextView) findViewById(R.id.business_account_info);
        mTypeName = (TextView) findViewById(R.id.report_house_type_tv);
        mEditTypeValue = (EditText) findViewById(R.id.report_value_edit);
        mTypeValueTip = (TextView) findViewById(R.id.report_wan_tip);
        mEditCommonTip = (EditText) findViewById(R.id.report_common_tip);
        mChooseType = (TextView) findViewById(R.id.report_choose_type);
        mTip = (Textarea) findViewById(R.id.et_detail_desc);
        mHouseTypeTip = (TextView) findViewById(R.id.report_type_tip_tv);
        mPriceGroup = (Group) findViewById(R.id.report_price);
        mChooseType.setOnClickListener(this);
        // Each change to the price text notifies through setListener once the text has been
        // updated, so the caller can check the form again.
        mEditTypeValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setListener();
            }
        });
    }

    /**
     * The tag chooses both the options and the layout. The rent and sale tags show the price group
     * with their unit suffix. The two wanted tags and renovation hide it. Any other tag leaves
     * items empty and the price group as inflated.
     */
    public void initView(Activity context, String businessTag, BusinessReportModel mReportModel) {
        mContext = context;
        mBusinessTag = businessTag;
        mTitle.setText(businessTag);
        // A null businessTag passes setText but throws NullPointerException here.
        if (businessTag.equals("房源出租")) {
            items.add("住宅");
            items.add("别墅");
            items.add("写字楼");
            items.add("商铺");
            items.add("仓库");
            items.add("厂房");
            items.add("车位");
            items.add("土地");
            items.add("商住");
            // Passing false makes the price group visible, so for this tag check() also needs a
            // price.
            showChoose(false);
            mTypeValueTip.setText("元/月");
            mPopTitle = "房源出租";
        } else if (businessTag.equals("房源出售")) {

            items.add("住宅");
            items.add("别墅");
            items.add("写字楼");
            items.add("商铺");
            items.add("仓库");
            items.add("厂房");
            items.add("车位");
            items.add("土地");
            items.add("商住");
            showChoose(false);
            mHouseTypeTip.setText("出售房源类型");
            mTypeValueTip.setText("万");
            mPopTitle = "房源出售";
        } else if (businessTag.equals("房源求租")) {

            items.add("住宅");
            items.add("别墅");
            items.add("写字楼");
            items.add("商铺");
            items.add("仓库");
            items.add("厂房");
            items.add("车位");
            items.add("土地");
            items.add("商住");
            mTypeName.setText("期望房源类型");
            // Passing true hides the price group, so check() needs only a chosen type.
            showChoose(true);
            mPopTitle = "选择房源类型";
        } else if (businessTag.equals("房源求购")) {
            items.add("住宅");
            items.add("别墅");
            items.add("写字楼");
            items.add("商铺");
            items.add("仓库");
            items.add("厂房");
            items.add("车位");
            items.add("土地");
            items.add("商住");
            mTypeName.setText("期望房源类型");
            showChoose(true);
            mPopTitle = "选择房源类型";
        } else if (businessTag.equals("装修")) {

            items.add("厨房装修");
            items.add("墙面刷新");
            items.add("卫生间装修");
            items.add("整装");
            mHouseTypeTip.setText("装修房源类型");
            mTypeName.setText("装修类型类型");
            showChoose(true);
            mPopTitle = "选择装修类型";
        }

        // 是否回填上一次数据
        if (mReportModel != null && mReportModel.isReReport) {
            mChooseType.setText(mReportModel.businessContent.content.purpose);
            if (mBusinessTag.equals("房源出售")) {
                // Concatenating with "" turns the stored value into text, whatever its type.
                mEditTypeValue.setText("" + mReportModel.businessContent.content.salePrice);
            } else if (mBusinessTag.equals("房源出租")) {
                mEditTypeValue.setText("" + mReportModel.businessContent.content.rentPrice);
            }
            if (mReportModel.businessContent.note != null) {
                mEditCommonTip.setText(mReportModel.businessContent.note);
            }
            // Setting the price text already fires the watcher, but mChooseType is a plain
            // TextView, so this call makes sure setListener runs even when no price was restored.
            setListener();
        }
    }

    /**
     * GONE, not INVISIBLE, so the hidden group takes no space and check() skips the price rule.
     */
    private void showChoose(boolean isShowChoose) {
        if (isShowChoose) {
            mPriceGroup.setVisibility(View.GONE);
        } else {
            mPriceGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The picker reports an index into items; setListener is called by hand because setting a
        // TextView's text fires no watcher here.
        if (v.getId() == R.id.report_choose_type) {
            showSingleChoosePop(mContext, items, mPopTitle, new LoopView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    mChooseType.setText(items.get(index));
                    setListener();
                }
            });
        }
    }

    /**
     * Only emptiness is tested. For example, a wanted-to-rent form with a chosen type and a blank
     * price returns true because the price group is GONE.
     */
    public boolean check() {

        if (TextUtils.isEmpty(mChooseType.getText())) {
            return false;
        }

        if (mPriceGroup.getVisibility() == VISIBLE && TextUtils.isEmpty(mEditTypeValue.getText())) {
            return false;
        }

        return true;
    }
}
