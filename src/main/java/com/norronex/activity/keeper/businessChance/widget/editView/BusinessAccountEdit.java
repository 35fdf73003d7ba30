/*
 * Form view that collects a client's phone and name plus a project and a house for a business
 * report, and validates them. The constructor inflates the layout; initData must then be called
 * with the hosting Activity, since the click handlers launch pickers through it. Both pickers
 * return through startActivityForResult on that Activity, so the host has to pass its results to
 * accountEditResult. Every edit or selection calls setListener so the registered
 * BusinessInfoChangeListener learns the input changed.
 */
package com.norronex.activity.keeper.businessChance.widget.editView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norronex.activity.keeper.businessChance.model.BusinessCommon;
import com.norronex.activity.receipt.ReceiptSelectHouseActivity;
import com.norronex.activity.receipt.ReceiptSelectProjectActivity;
import com.norronex.commonview.timepick.loopview.LoopView;
import com.norronex.retrofit.result.business.SubmitBusinessParam;
import com.norronex.util.StringUtils;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessAccountEdit extends BusinessBaseEdit implements View.OnClickListener {

    /**
     * Distinct codes let accountEditResult tell project results from house results; the host
     * Activity receives both, so it must not reuse these numbers.
     */
    private static final int PROJECT_REQUEST_CODE = 819;
    private static final int HOUSE_REQUEST_CODE = 820;

    public EditText mPhone;
    public EditText mName;
    public TextView mTip;
    public TextView mProject;
    public TextView mHouseType;
    public TextView mHouse;
    public EditText mOtherProject;
    /**
     * Options for the house-type popup; with a single entry the picker opens at index 0.
     */
    public List<String> items;

    private Activity mContext;

    public String houseCode;
    public String houseName;
    public String projectCode;
    public String projectName;
    /**
     * Whether check() demands a chosen house once a project code is set; initData clears it for
     * the HOUSE_BUY and HOUSE_TENANT tags.
     */
    private boolean isNeedHouse = true;

    public BusinessAccountEdit(Context context) {
        this(context, null);
    }

    public BusinessAccountEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessAccountEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttr(context);
    }


    /**
     * Restores a submitted form, copying the project and house codes into the fields that check()
     * and the house picker read. If initData already attached the watchers, setting phone and name
     * text fires setListener.
     */
    public void initView(SubmitBusinessParam model) {
        mPhone.setText(model.clientMobile);
        mName.setText(model.clientName);
        projectName = model.projectName;
        projectCode = model.projectCode;
        mProject.setText(model.projectName);
        mHouseType.setText("房屋");
        houseName = model.assetName;
        houseCode = model.assetCode;
        mHouse.setText(houseName);

    }


    /**
     * Runs from the constructor, so the views exist before initView or initData. mHouseType is
     * bound to report_house and mHouse to report_house_type, which is how onClick's ids map to
     * them.
     */
    private void initAttr(Context context) {
        items = new ArrayList<>();
        items.add("房屋");

        View view = LayoutInflater.from(context).inflate(R.layout.report_account_info_view, this);
        mHouseType = view.findViewById(R.id.report_house);
        mProject = view.findViewById(R.id.report_project);
        mOtherProject = view.findViewById(R.id.report_other_house);
        mHouse = view.findViewById(R.id.report_house_type);
        mPhone = view.findViewById(R.id.report_phone);
        mPhone.requestFocus();
        mName = view.findViewById(R.id.report_name);
        mHouseType.setText("房屋");
        mTip = view.findViewById(R.id.report_xin_f);

    }

    /**
     * Keeps the Activity for launching pickers and makes every edit of phone, name or
     * other-project text call setListener.
     */
    public void initData(Activity context, String tag) {
        this.mContext = context;

        mHouseType.setOnClickListener(this);
        mProject.setOnClickListener(this);
        mHouse.setOnClickListener(this);

        mPhone.addTextChangedListener(new TextWatcher() {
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

        mName.addTextChangedListener(new TextWatcher() {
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

        mOtherProject.addTextChangedListener(new TextWatcher() {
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

        // A null tag stops here, leaving isNeedHouse at its previous value, true by default, and
        // the tip as it was.
        if (tag == null) {
            return;
        }

        if (tag.equals(BusinessCommon.HOUSE_BUY) || tag.equals(BusinessCommon.HOUSE_TENANT)) {
            mTip.setVisibility(View.INVISIBLE);
            isNeedHouse = false;
        } else {
            mTip.setVisibility(View.VISIBLE);
            isNeedHouse = true;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_project://项目
                // This intent variable is scoped to the whole switch, which lets the
                // report_house_type case assign it without declaring it.
                Intent intent = new Intent(mContext, ReceiptSelectProjectActivity.class);
                intent.putExtra("ISFROMRECEIPT", false);
                intent.putExtra("CLOSE_OTHER_PROJECT", true);
                mContext.startActivityForResult(intent, PROJECT_REQUEST_CODE);
                break;
            case R.id.report_house://房屋类型
                showSingleChoosePop(mContext, items, BusinessCommon.HOUSE_TYPE_CHOOSE, new LoopView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        mHouseType.setText(items.get(index));
                        setListener();
                    }
                });
                break;
            case R.id.report_house_type://房屋
                // The house picker is given projectCode and projectName, so without a project code
                // only a toast is shown.
                if (TextUtils.isEmpty(projectCode)) {
                    ToastUtil.toast("请先选择项目");
                    return;
                }

                intent = new Intent(mContext, ReceiptSelectHouseActivity.class);
                intent.putExtra("projectCode", projectCode);
                intent.putExtra("projectName", projectName);

                mContext.startActivityForResult(intent, HOUSE_REQUEST_CODE);
                break;
        }
    }

    /**
     * Ignores resultCode and reads data for both known codes, so data must be non-null for them;
     * other codes are ignored.
     */
    public void accountEditResult(int requestCode, int resultCode, Intent data) {
        String name;
        String code;
        switch (requestCode) {
            case PROJECT_REQUEST_CODE://项目
                name = data.getStringExtra("name");
                code = data.getStringExtra("code");

                // The house text is cleared only when a non-empty code differs from the previous
                // one; reselecting the same project keeps it, and an empty code hides the house
                // view and shows the free-text project input instead.
                if (!TextUtils.isEmpty(code) && !code.equals(projectCode)) {
                    mHouse.setText("");

                }
                projectCode = code;
                projectName = name;

                mProject.setText(projectName);
                if (TextUtils.isEmpty(projectCode)) {
                    mOtherProject.setVisibility(View.VISIBLE);
                    mHouse.setVisibility(View.GONE);
                } else {
                    mOtherProject.setVisibility(View.GONE);
                    mHouse.setVisibility(View.VISIBLE);
                }
                mOtherProject.requestFocus();
                setListener();
                break;
            case HOUSE_REQUEST_CODE://房屋(不定)
                houseName = data.getStringExtra("name");
                houseCode = data.getStringExtra("code");

                // houseName keeps the raw returned name; only the shown text passes through
                // StringUtils.removeRepeatLinkStr with the project name.
                name = StringUtils.removeRepeatLinkStr(projectName, houseName);
                mHouse.setText(name);
                setListener();
                break;
            default:
                break;
        }
    }

    /**
     * Checks stop at the first failure: phone must be exactly 11 characters and pass
     * VerificationUtil.isMobileNO, name must be non-empty, then without a project code the
     * other-project text is required, else a house only when isNeedHouse, and finally the house
     * type must be set. Example: a HOUSE_BUY form with phone, name and project but no house
     * passes.
     */
    public boolean check() {
        if (mPhone.getText() == null || mPhone.getText().length() != 11 || !VerificationUtil.isMobileNO(mPhone.getText().toString())) {
            return false;
        } else if (mName.getText() == null || mName.getText().length() <= 0) {
            return false;
        } else if (TextUtils.isEmpty(projectCode)) {
            if (TextUtils.isEmpty(mOtherProject.getText())) {
                return false;
            }
        } else {
            if (isNeedHouse && TextUtils.isEmpty(mHouse.getText())) {
                return false;
            }
        }

        if (TextUtils.isEmpty(mHouseType.getText())) {
            return false;
        }

        return true;
    }


}
