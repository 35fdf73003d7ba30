/*
 * Shows the review state of one owner-addition submission passed in the intent's "data" extra.
 * onCreate starts a detail request for its record id and then binds views. initState turns the
 * status into a title suffix, icon, tip and button fields, which updateView applies. The detail
 * response later fills the avatar, name, project and house, plus the reason for rejected records.
 * An approved record's button opens the customer detail page, a rejected one's reopens
 * AddOwnerActivity for the same house, and both close this screen.
 */
package com.norronex.activity.keeper.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.keeper.customer.model.OwnerSubmitRecordDetailResponse;
import com.norronex.activity.keeper.customer.model.OwnerSubmitRecordListResponse;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;

public class AddOwnerStateAct extends BaseActivity {

    private QMUIRadiusImageView mAvatarQMIv;
    private TextView mNameTv;
    private TextView mVIPTv;
    private ImageView mArrowMore; //业主是没有更多的
    private TextView mIdentifyTv;


    private ImageView mStateIv;
    private TextView mStateTv;
    private TextView mLittleTipTv;
    private TextView mProjectNameTv;
    private TextView mHouseNameTv;
    private TextView mRelationTv;
    private TextView mBottomBtn;

    String mTipStr; //status对应的提示内容
    int mPicSrc;        //status对应的图片src
    String mTitleStr = "";   //status对应的Title拼接字符串
    boolean mIsShowLittleTip;   //是否显示小的提示
    /**
     * Submission record from the intent. Its status selects the page state, and its ids feed the
     * detail request and the buttons.
     */
    OwnerSubmitRecordListResponse mData;
    int mStatus;    //状态
    String mProjectCode;
    String mButtonStr;
    boolean mIsShowBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_owner_state);

        // Any exception here, such as a failed cast of the extra, is printed and the rest of setup
        // is skipped.
        try {
            mData = (OwnerSubmitRecordListResponse) getIntent().getSerializableExtra("data");
            mProjectCode = getIntent().getStringExtra("projectCode");
            // Without a record, nothing is requested or bound, and the layout stays as inflated.
            if (mData == null) {
                return;
            }
            // Issued before initViews, so setUserData depends on the response arriving after the
            // views are bound.
            getOwnerSubmitRecordDetail(mData.recordId);
            mStatus = mData.status;
            initViews();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取产权人提交记录详情
     */
    private void getOwnerSubmitRecordDetail(int recordId) {

        // Only success is handled. On failure, the user fields keep their layout defaults.
        HttpCall.getRmApiService().getOwnerSubmitRecordDetail(recordId).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<OwnerSubmitRecordDetailResponse>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<OwnerSubmitRecordDetailResponse> response) {
                        setUserData(response.getData());
                    }

                    @Override
                    protected void onFail(Throwable throwable) {

                    }
                });

    }

    private void initViews() {
        setRightBtnText("");
        mStateIv = findViewById(R.id.state_iv);
        mStateTv = findViewById(R.id.state_tv);
        mLittleTipTv = findViewById(R.id.little_tip_tv);
        mProjectNameTv = findViewById(R.id.project_name_tv);
        mHouseNameTv = findViewById(R.id.house_name_tv);
        mRelationTv = findViewById(R.id.relation_tv);
        mBottomBtn = findViewById(R.id.btn);
        // initState must run after mBottomBtn is bound, because it sets that button's click
        // listener. It must also run before updateView, which reads the fields initState sets.
        initUserInfoView();
        initState();
        updateView();


    }

    private void initUserInfoView() {
        mAvatarQMIv = findViewById(R.id.iv_avatar);
        mNameTv = findViewById(R.id.name_tv);
        mVIPTv = findViewById(R.id.vip_tv);
        mArrowMore = findViewById(R.id.arrow_more);
        mIdentifyTv = findViewById(R.id.down_tv);

    }

    private void updateView() {
        setTitle("新增产权人" + mTitleStr);
        mStateIv.setImageResource(mPicSrc);
        mStateTv.setText(mTipStr);
        mLittleTipTv.setVisibility(mIsShowLittleTip ? View.VISIBLE : View.GONE);
        mArrowMore.setVisibility(View.GONE);
        mVIPTv.setVisibility(View.GONE);
        mBottomBtn.setVisibility((mIsShowBtn ? View.VISIBLE : View.GONE));
        mBottomBtn.setText(mButtonStr);

    }

    private void setUserData(OwnerSubmitRecordDetailResponse data) {
        ImageLoader.getInstance().displayImage(data.avatarUrl, mAvatarQMIv,
                MyDisplayImageOptions.getInstance().getAvatarOptions());
        mNameTv.setText(data.realName);
        mArrowMore.setVisibility(View.GONE);
        // The VIP badge shows only when isVip is exactly "1".
        mVIPTv.setVisibility((data.isVip.equals("1")) ? View.VISIBLE : View.GONE);
        mIdentifyTv.setText("产权人");
        mProjectNameTv.setText(data.projectName);
        mHouseNameTv.setText(data.houseName);
        // The reject reason is written only when the tip is shown, which initState sets only for
        // the rejected status.
        if (mIsShowLittleTip) {
            mLittleTipTv.setText(data.rejectReason);
        }

    }

    private void initState() {
        // Status 1 is pending with no button, 2 is approved with a view button, and 3 is rejected
        // with a tip and a resubmit button. Any other value keeps the field defaults, so the title
        // has no suffix and the button is hidden.
        switch (mStatus) {
            case 1:
                mTitleStr = "";
                mPicSrc = R.drawable.warn_red;
                mTipStr = "等待审核";
                mIsShowLittleTip = false;
                mButtonStr = "";
                mIsShowBtn = false;
                break;
            case 2:
                mTitleStr = "成功";
                mPicSrc = R.drawable.ic_pay_success;
                mTipStr = "审核通过";
                mIsShowLittleTip = false;
                mButtonStr = "查看";
                mIsShowBtn = true;
                mBottomBtn.setOnClickListener(v -> {
                    // The customer id is passed under both the id key and the code key.
                    Router.getInstance().build("/keeper/customer/community/customer_detail")
                            .withString("customer_id", mData.customerId)
                            .withString("customer_code", mData.customerId).start();
                    finish();
                });
                break;
            case 3:
                mTitleStr = "失败";
                mPicSrc = R.drawable.warn_red;
                mTipStr = "审核失败";
                mIsShowLittleTip = true;
                mButtonStr = "去重新提交";
                mIsShowBtn = true;
                mBottomBtn.setOnClickListener(v -> {
                    gotoAddOwner();
                    finish();
                });
                break;
            default:
                break;
        }
    }

    private void gotoAddOwner() {
        // The extra keys match those AddOwnerActivity reads. No project name is passed, so that
        // screen's header shows only the house name.
        Intent into = new Intent(this, AddOwnerActivity.class);
        into.putExtra("houseCode", mData.houseCode);
        into.putExtra("projectCode", mProjectCode);
        into.putExtra("data", mData.houseName);
        startActivity(into);
    }
}
