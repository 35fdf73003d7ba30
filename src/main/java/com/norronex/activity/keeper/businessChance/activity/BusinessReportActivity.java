/*
 * Builds a report screen from the BusinessReportModel in the intent: the first tag fixes the
 * business type, an account form is prefilled from the model, and a common form below it holds
 * purpose, price and note. Both forms report every change to checkSubmit, which enables the submit
 * button only while both pass their checks. On submit, the two forms' values, the stored staff
 * member and the model's ticket and clue ids go into one reportBusiness request. On success a
 * BusinessReportModel event carrying the selected tab is posted on EventBus and the screen closes.
 */
package com.norronex.activity.keeper.businessChance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.norronex.activity.keeper.businessChance.model.BusinessReportModel;
import com.norronex.activity.keeper.businessChance.model.TagType;
import com.norronex.activity.keeper.businessChance.widget.editView.BusinessAccountEdit;
import com.norronex.activity.keeper.businessChance.widget.editView.BusinessCommonEdit;
import com.norronex.activity.mvp.presenter.BasePresenter;
import com.norronex.activity.mvp.view.IBaseView;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.FdApiService;
import com.norronex.retrofit.result.business.BusinessTaskInfo;
import com.norronex.retrofit.result.business.SubmitBusinessParam;
import com.norronex.retrofit.result.newregister.MeResult;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.util.ToastUtils;
import com.aldemex.wyguide.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 商机提报: the client's form and one form for the picked business type. Submit is enabled once
 * both forms are complete; a report made from a clue or a lapsed opportunity carries its ticket or
 * clue id.
 */
public class BusinessReportActivity extends BaseBusinessActivity<BasePresenter, IBaseView> {
    /**
     * Intent extra keys: REPORT_MODEL carries the serializable model, and SELECT_TAB the tab name
     * that the success event sends back as className.
     */
    public static final String REPORT_MODEL = "mReportModel";
    public static final String SELECT_TAB = "mSelectTab";

    @BindView(R.id.bottom_view)
    ViewGroup mViewGroup;
    @BindView(R.id.tab_content)
    LinearLayout mContentViewGroup;
    private BusinessReportModel mReportModel;
    private String mSelectTab;
    private String mTag;
    private BusinessAccountEdit mAccountEdit;
    private BusinessCommonEdit mCommonEdit;
    private TextView mSubmitView;

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_business_report;
    }

    @Override
    public CharSequence getTopTitle() {
        return "商机提报";
    }

    @Override
    protected View getLoadingTargetView() {
        return mContentViewGroup;
    }

    /**
     * There is no presenter; submit calls the API directly through mRxManager.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        mReportModel = (BusinessReportModel) getIntent().getSerializableExtra(REPORT_MODEL);
        mSelectTab = getIntent().getStringExtra(SELECT_TAB);
        // Without a model or at least one tag there is no business type to report, so the screen
        // closes before any view is built, and the return keeps the rest from running.
        if (mReportModel == null || mReportModel.tagGroup == null || mReportModel.tagGroup.isEmpty()) {
            finish();
            return;
        }
        // Only the first tag is used, and the same value drives both forms and the submitted type.
        mTag = mReportModel.tagGroup.get(0);

        mAccountEdit = new BusinessAccountEdit(this);
        mAccountEdit.initData(this, mTag);
        // Existing report content wins over task info; with neither, the account form starts
        // empty.
        if (mReportModel.businessContent != null) {
            mAccountEdit.initView(mReportModel.businessContent);
        } else if (mReportModel.businessTaskInfo != null) {
            BusinessTaskInfo.BusinessData data = mReportModel.businessTaskInfo;
            // Task info is mapped into a parameter object with type 0 and no content, only to
            // prefill the account fields.
            mAccountEdit.initView(new SubmitBusinessParam(data.assetName, data.clientName, data.assetCode,
                    data.projectCode, data.projectName, data.clientMobile, data.note, 0, null));
        }
        mContentViewGroup.addView(mAccountEdit);

        mCommonEdit = new BusinessCommonEdit(this);
        mCommonEdit.initView(this, mTag, mReportModel);
        mContentViewGroup.addView(mCommonEdit);

        View bottom = LayoutInflater.from(this).inflate(R.layout.business_one_bottom_view, mViewGroup, false);
        mViewGroup.addView(bottom);
        mSubmitView = bottom.findViewById(R.id.one_btn);
        mSubmitView.setText(R.string.btn_submit);
        mSubmitView.setOnClickListener(v -> submit());
        mAccountEdit.setBusinessChangeListener(this::checkSubmit);
        mCommonEdit.setBusinessChangeListener(this::checkSubmit);
        // Sets the starting state, so the button stays disabled until both forms pass.
        checkSubmit();
    }

    private void checkSubmit() {
        // The && skips the common form's check whenever the account form already fails.
        mSubmitView.setEnabled(mAccountEdit.check() && mCommonEdit.check());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry data are forwarded, and all of them go to the account form
        // whatever the request code.
        if (resultCode == RESULT_OK && data != null) {
            mAccountEdit.accountEditResult(requestCode, resultCode, data);
        }
    }

    private void submit() {
        // The tag's numeric type is used both for the content and for the outer parameter.
        int type = TagType.valueOfType(mTag);
        SubmitBusinessParam.Content content = new SubmitBusinessParam.Content(type, null, null);
        MeResult me = SharedPreferenceDao.getInstance(this).getStaffMe();
        // With no stored staff record, the introducer fields stay unset.
        if (me != null) {
            content.introducerName = me.getFullname();
            content.introducerPhone = me.getMobile();
        }
        content.purpose = mCommonEdit.mChooseType.getText().toString();
        String price = mCommonEdit.mEditTypeValue.getText().toString();
        // An empty price sends neither price; for a tag other than sale or rent, typed text is not
        // sent.
        if (!TextUtils.isEmpty(price)) {
            if (TagType.HOUSE_SALE.getKey().equals(mTag)) {
                content.salePrice = Float.parseFloat(price);
            } else if (TagType.HOUSE_RENT.getKey().equals(mTag)) {
                content.rentPrice = Float.parseFloat(price);
            }
        }
        // Without a project code the project is the one typed in, and there is no house.
        String projectName = TextUtils.isEmpty(mAccountEdit.projectCode)
                ? mAccountEdit.mOtherProject.getText().toString() : mAccountEdit.projectName;
        SubmitBusinessParam param = new SubmitBusinessParam(mAccountEdit.houseName,
                mAccountEdit.mName.getText().toString(), mAccountEdit.houseCode, mAccountEdit.projectCode,
                projectName, mAccountEdit.mPhone.getText().toString(),
                mCommonEdit.mEditCommonTip.getText().toString(), type, content);
        // The ticket id is always copied from the model, while a clue id is sent only when the
        // report came from existing content.
        param.norronexTicketId = mReportModel.bizTaskNo;
        if (mReportModel.businessContent != null) {
            param.clueId = mReportModel.businessContent.clueId;
        }

        mRxManager.addSubscription(HttpManager.get().getApi(FdApiService.class).reportBusiness(param),
                new RxSubscriber<HttpResultNew>(this) {
                    @Override
                    public int getLoadType() {
                        return 1;
                    }

                    @Override
                    protected void onSuccess(HttpResultNew t) {
                        ToastUtils.getInstance().show("提报成功");
                        // A fresh model with isSubmitOk set makes every BusinessManagerTabFragment
                        // reload from page 1; className echoes the tab this screen was opened for.
                        BusinessReportModel model = new BusinessReportModel();
                        model.isSubmitOk = true;
                        model.className = mSelectTab;
                        EventBus.getDefault().post(model);
                        finish();
                    }

                    @Override
                    protected void onFail(Throwable e) {
                    }
                });
    }
}
