/*
 * Shows the details of one business lead or task and lets the user act on it. On creation the
 * routed extras are injected, and the from extra picks one of two modes. Manager mode is chosen
 * when from equals BusinessManagerTabFragment's simple name and loads by mTaskInfo.id; task mode
 * covers any other non-empty value and loads by mBizTaskInfo's task number. Both modes request
 * through the presenter, and the result comes back in getBusinessInfoSuccess. The tab extra
 * decides which bottom bar is inflated into mViewGroup, and its buttons route through
 * onViewClicked to confirm, report, re-report or dispose flows, which post BusinessReportModel
 * events on EventBus.
 */
package com.norronex.activity.keeper.businessChance.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norronex.activity.businessChance.activity.WheelOptionPicker;
import com.norronex.activity.keeper.businessChance.fragment.BusinessManagerTabFragment;
import com.norronex.activity.keeper.businessChance.model.BusinessReportModel;
import com.norronex.activity.keeper.businessChance.model.TagType;
import com.norronex.activity.keeper.businessChance.widget.infoView.BusinessAccountInfoView;
import com.norronex.activity.keeper.businessChance.widget.infoView.BusinessCommonView;
import com.norronex.activity.keeper.businessChance.widget.infoView.BusinessHouseImageView;
import com.norronex.activity.keeper.businessChance.widget.infoView.BusinessIdCardView;
import com.norronex.activity.keeper.businessChance.widget.infoView.BusinessStatusView;
import com.norronex.commonview.Textarea;
import com.norronex.commonview.timepick.loopview.LoopView;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.retrofit.core.FdApiService;
import com.norronex.retrofit.result.business.BusinessInfo;
import com.norronex.retrofit.result.business.BusinessManagerInfo;
import com.norronex.retrofit.result.business.BusinessTaskInfo;
import com.norronex.retrofit.result.business.Logs;
import com.norronex.retrofit.result.business.SubmitBusinessParam;
import com.norronex.util.PopManager;
import com.norronex.util.ToastUtil;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.aldemex.baseui.helper.VkDialogHelper;
import com.aldemex.baseui.widget.CommonMenuItem;
import com.aldemex.baseui.widget.TagGroup;
import com.aldemex.baseui.widget.dialog.CustomDialog;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.util.ToastUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view itself, so the presenter's callbacks getBusinessInfoSuccess and
 * refundSuccess land on this instance.
 */
public class BusinessInfoActivity extends BaseBusinessActivity<BusinessTastInfoPresenter, BusinessTastInfoPresenter.IBusinessTaskInfoPresenterView> implements BusinessTastInfoPresenter.IBusinessTaskInfoPresenterView {
    /**
     * Extra keys; the injector reads the same literal strings, so renaming one side alone leaves
     * the matching field null.
     */
    public static final String TASK_INFO = "mTaskInfo";
    public static final String BIZ_TASK = "mBizTaskInfo";
    public static final String TASK_TAB = "tab";
    public static final String TASK_FROM = "from";
    /**
     * Filled by the ARouter injection in initView before anything reads them; mTaskInfo drives
     * manager mode and mBizTaskInfo supplies the task number in task mode.
     */
    public BusinessManagerInfo mTaskInfo;
    public BizTaskResponse.ResultBean mBizTaskInfo;
    public String tab;
    public String from;
    @BindView(R.id.business_status_view)
    BusinessStatusView mBusinessStatusView;
    @BindView(R.id.business_account_view)
    BusinessAccountInfoView mBusinessAccountInfoView;
    @BindView(R.id.business_tip_info)
    TextView mClueTipInfo;
    @BindView(R.id.clue_id)
    CommonMenuItem mClueID;
    @BindView(R.id.clue_type)
    CommonMenuItem mClueType;
    @BindView(R.id.business_type_info)
    TextView mClueTipType;
    @BindView(R.id.business_manager_content)
    Group mManagerContent;
    @BindView(R.id.business_task_content)
    Group mTaskContent;
    @BindView(io.rong.imkit.R.id.content_layout)
    View mContentLayout;
    @BindView(R.id.manager_content_layout)
    LinearLayout mContentView;
    @BindView(R.id.bottom_view)
    ViewGroup mViewGroup;
    /**
     * Task details from the last load; stays null until getBusinessInfoSuccess receives a task
     * result, and interceptType and showUpBusinessPop check it before use.
     */
    BusinessTaskInfo mBusinessTaskInfo;
    /**
     * Label derived from mTaskInfo.type in changeManagerLayout; it picks which content view is
     * added and is later passed to the common view.
     */
    private String businessName;
    /**
     * Submitted content of a manager-mode lead; when set, the re-report button and the type picker
     * send it instead of task data.
     */
    SubmitBusinessParam mContent;
    /**
     * Created only for types other than the image and ID card cases, so getBusinessInfoSuccess
     * fills it only for those other types.
     */
    private BusinessCommonView commonView;
    /**
     * Set only in task mode when tab is "wait"; whether it is null gates both the button relabel
     * and interceptType.
     */
    private View bottomView;
    private FdApiService mFdApiService;

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_manager_info;
    }

    @Override
    public CharSequence getTopTitle() {
        return "";
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        // Injection must come first, because from, tab, mTaskInfo and mBizTaskInfo read below are
        // only filled here.
        ARouter.getInstance().inject(this);
        // Registered here and unregistered in onDestroy, so onEventMessage can close this screen
        // while it is alive.
        EventBus.getDefault().register(this);
        mHelper.setBackgroundDividerEnabled(false);
        // Kept hidden until a load returns a non-empty log list.
        mBusinessStatusView.setVisibility(View.GONE);
        mFdApiService = HttpManager.get().getApi(FdApiService.class);
        // An empty or missing from leaves both content groups hidden and sends no request.
        if (!TextUtils.isEmpty(from)) {
            if (from.equals(BusinessManagerTabFragment.class.getSimpleName())) {
                mManagerContent.setVisibility(View.VISIBLE);
                changeManagerLayout();
                mHelper.setTitle("商机管理");
                presenter.getBusinessTaskInfo(mRxManager, mFdApiService, mTaskInfo.id, this);
            } else {
                mTaskContent.setVisibility(View.VISIBLE);
                changeTaskLayout();
                mHelper.setTitle("任务详情");
                // The task number and type name are shown straight from the routed task before the
                // request returns.
                mClueID.setRightTextName(mBizTaskInfo.getBizTaskNo());
                mClueType.setRightTextName(mBizTaskInfo.getBusinessTypeName());
                presenter.getBusinessTaskInfoByBizId(mRxManager, mFdApiService, mBizTaskInfo.getBizTaskNo(), this);
            }

        }
        // Runs whatever mode was chosen, so the reason list exists before the left button can open
        // the picker.
        initDisposeMessage();
    }

    /**
     * Fixed reasons offered by the wheel picker; the picked index is mapped back to its text when
     * submitting.
     */
    List<String> mDisposeMessageList;

    private void initDisposeMessage() {
        mDisposeMessageList = new ArrayList<>();
        mDisposeMessageList.add("参与过美居活动，不希望再联系");
        mDisposeMessageList.add("和美居专人对接中，不需要生成");
        mDisposeMessageList.add("没参与过美居活动，不希望美居联系");
        mDisposeMessageList.add("没听说过美居业务，不需要了解");
    }

    /**
     * Task mode adds the two-button bar only for the "wait" tab; any other tab gets no action
     * buttons.
     */
    private void changeTaskLayout() {
        if (tab.equals("wait")) {
            bottomView = LayoutInflater.from(this).inflate(R.layout.business_double_bottom_view, mViewGroup, false);
            mViewGroup.addView(bottomView);
        }
    }

    private void changeManagerLayout() {
        // Without task info or a tab, no bottom bar and no content view is added.
        if (mTaskInfo == null || TextUtils.isEmpty(tab)) return;
        // The tab is compared with string resources: the undo tab keeps only the left button, the
        // do tab adds nothing, and the invalid tab gets the single-button bar.
        if (tab.equals(getResources().getString(R.string.business_manager_undo))) {
            View parent = LayoutInflater.from(this).inflate(R.layout.business_double_bottom_view, mViewGroup, false);
            Button rightButton = parent.findViewById(com.aldemex.baseui.R.id.right_btn);
            rightButton.setVisibility(View.GONE);
            mViewGroup.addView(parent);
        } else if (tab.equals(getResources().getString(R.string.business_manager_do))) {

        } else if (tab.equals(getResources().getString(R.string.business_manager_invalid))) {
            View parent = LayoutInflater.from(this).inflate(R.layout.business_one_bottom_view, mViewGroup, false);
            mViewGroup.addView(parent);
        }
        // Fills the account block from the routed info first; a later successful load overwrites
        // it.
        mBusinessAccountInfoView.initData(mTaskInfo.clientMobile, mTaskInfo.clientName, mTaskInfo.projectName, mTaskInfo.assetName);
        businessName = TagType.typeOfValue(mTaskInfo.type);

        // The three supplement-image types get an image view, the ID card type its own view, and
        // every other type the common view; inserting at index 0 puts it above the layout's
        // existing children.
        if (businessName.equals("补充房产证") || businessName.equals("补充房源委托书")
                || businessName.equals("补充房屋实勘图")) {

            BusinessHouseImageView imageView = new BusinessHouseImageView(this);
            imageView.initView(businessName);
            imageView.setDefImage(R.drawable.addpic_big_normal_85);
            mContentView.addView(imageView,0);
        } else if (businessName.equals("补充业主身份证")) {
            BusinessIdCardView view = new BusinessIdCardView(this);
            view.setImageView(this, new ArrayList<>());
            mContentView.addView(view,0);
        } else {
            commonView = new BusinessCommonView(this);
            mContentView.addView(commonView,0);
        }
    }

    @Override
    public void getBusinessInfoSuccess(BusinessInfo businessInfo, BusinessTaskInfo businessTaskInfo) {
        // Logs come from whichever result is present; if both are non-null, the task result's logs
        // win because it is handled second.
        List<Logs> list = null;
        if (businessInfo != null) {
            list = businessInfo.logs;
            // Returning here also skips the task block and the status view update below.
            if (businessInfo.data == null) return;
            mBusinessAccountInfoView.initData(businessInfo.data.clientMobile, businessInfo.data.clientName,
                    businessInfo.data.projectName, businessInfo.data.assetName);
            mBusinessAccountInfoView.mAccountPhone.setRightTextColor(com.valletra.R.color.colorPrimary);
            mContent = businessInfo.data.content;
            if (mContent == null) return;
            String businessContent = "";
            // Type 1 shows the sale price, 2 the rent price, 3 and 4 the purpose, and any other
            // type leaves the text empty; for example type 2 with rentPrice 3000 shows "3000".
            int type = mContent.type;
            if (type == 1) {
                businessContent = mContent.content.salePrice + "";
            } else if (type == 2) {
                businessContent = mContent.content.rentPrice + "";
            } else if (type == 3) {
                businessContent = mContent.content.purpose;
            } else if (type == 4) {
                businessContent = mContent.content.purpose;
            }
            // commonView is null when an image or ID card view was chosen, so those views receive
            // no content here.
            if (commonView != null) {
                commonView.intView(businessName, businessContent, mContent.note);
            }
        }
        if (businessTaskInfo != null) {
            list = businessTaskInfo.logs;
            mBusinessTaskInfo = businessTaskInfo;
            mClueTipType.setText(businessTaskInfo.data.type);
            mClueTipInfo.setText(mBusinessTaskInfo.data.note);
            mBusinessAccountInfoView.initData(mBusinessTaskInfo.data.clientMobile, mBusinessTaskInfo.data.clientName,
                    mBusinessTaskInfo.data.projectName, mBusinessTaskInfo.data.assetName);
            // Only with a task-mode bar and one of these two types is the right button relabeled;
            // interceptType applies the same test when that button is pressed.
            if (bottomView != null && ("美居".equals(mBusinessTaskInfo.data.type)
                    || "自营装修".equals(mBusinessTaskInfo.data.type))) {
                QMUIRoundButton rightButton = bottomView.findViewById(com.aldemex.baseui.R.id.right_btn);
                rightButton.setText("确认有效");
            }
        }

        // The status view shows only for a non-empty log list and is hidden again otherwise,
        // including after a reload.
        if (list != null && !list.isEmpty()) {
            mBusinessStatusView.setVisibility(View.VISIBLE);
            mBusinessStatusView.setData(list);
        } else {
            mBusinessStatusView.setVisibility(View.GONE);
        }

    }

    @Override
    protected View getLoadingTargetView() {
        // Loading states are drawn over the content layout rather than the whole screen.
        return mContentLayout;
    }

    @Override
    protected BusinessTastInfoPresenter initPresenter() {
        return new BusinessTastInfoPresenter();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown so no event is delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(BusinessReportModel businessReportModel) {
        // Events without isSubmitOk, such as the dispose event posted by refundSuccess, leave this
        // screen open.
        if (businessReportModel.isSubmitOk) {
            finish();
        }
    }

    /**
     * Returns true when it takes over the right button: for a loaded task of one of the two types
     * with a bottom bar, it asks for confirmation and then submits the task number. Otherwise it
     * returns false so the caller falls back to showUpBusinessPop.
     */
    private boolean interceptType() {
        if (mBusinessTaskInfo == null || bottomView == null) return false;
        if (!"美居".equals(mBusinessTaskInfo.data.type) && !"自营装修".equals(mBusinessTaskInfo.data.type)) return false;
        VkDialogHelper.showMessageDialog(this, "提示", "确认有效吗？",
                getString(R.string.btn_confirm), getString(R.string.btn_cancel), new VkDialogHelper.onActionClick() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {
                        dialog.dismiss();
                        mRxManager.addSubscription(HttpManager.get().getApi(FdApiService.class).submitBusiness(mBizTaskInfo.getBizTaskNo()), new RxSubscriber<HttpResultNew>() {
                            @Override
                            protected void onSuccess(HttpResultNew t) {
                                ToastUtils.getInstance().show("确认成功");
                                // On success it posts isSubmitOk with the undo tab name as
                                // className, then finishes this screen.
                                BusinessReportModel reportModel = new BusinessReportModel();
                                reportModel.isSubmitOk = true;
                                reportModel.className = getResources().getString(R.string.business_manager_undo);
                                EventBus.getDefault().post(reportModel);
                                finish();
                            }

                            @Override
                            public int getLoadType() {
                                return 1;
                            }

                            @Override
                            protected void onFail(Throwable e) {
                            }
                        });
                    }
                }, new VkDialogHelper.onActionClick() {
                    @Override
                    public void onClick(CustomDialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return true;
    }

    @OnClick
    public void onViewClicked(View v) {
        switch (v.getId()) {
            // Left button: one type gets the fixed-reason picker, every other type a free-text
            // reason popup; both end in a dispose request.
            case R.id.left_btn:
                if ("美居".equals(mBusinessTaskInfo.data.type)) {
                    showUpMeiJuDisposeBusinessPop();
                } else {
                    showUpDisposeBusinessPop();
                }
                break;
            case com.aldemex.baseui.R.id.right_btn:
                // If interceptType handled the tap, the report flow is skipped.
                if (interceptType()) return;
                showUpBusinessPop();
                break;
            // Single button of the invalid-tab bar: re-reports the lead with its entrust type as
            // the only tag, then closes this screen; without loaded content nothing happens.
            case R.id.one_btn:
                List<String> reportTags = new ArrayList<>();
                if (mContent == null || mContent.content == null) break;
                reportTags.add(TagType.typeOfValue(mContent.content.entrustType));
                BusinessReportModel reportModel = new BusinessReportModel(reportTags, BusinessInfoActivity.class.getSimpleName());
                reportModel.businessContent = mContent;
                reportModel.isReReport = true;
                ARouter.getInstance().build("/keeper/chance/report/info").
                        withSerializable("mReportModel", reportModel).navigation();
                finish();
                break;
        }
    }

    private void showUpMeiJuDisposeBusinessPop() {
        // The callback receives the picked index into mDisposeMessageList; returning null
        // satisfies the Kotlin Unit return type from Java.
        new WheelOptionPicker().showReasonPicker(this, mDisposeMessageList, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                // Without a task number the submit is refused with a toast and no request is sent.
                if (mBizTaskInfo == null || mBizTaskInfo.getBizTaskNo() == null) {
                    ToastUtil.toast("提交信息有误");
                } else {
                    presenter.patchDisposeBusinessTaskMessage(mRxManager, mFdApiService, mDisposeMessageList.get(integer),
                            mBizTaskInfo == null ? null : mBizTaskInfo.getBizTaskNo(), BusinessInfoActivity.this);
                }
                return null;
            }
        });
    }

    /**
     * Checks the task type for four housing keywords in order, and the first match becomes the
     * only report tag, opening the report screen directly; a type containing both 房源出租 and 房源出售
     * yields only 房源出租. Any other type, or no loaded task, lets the user pick from the tags list
     * instead.
     */
    private void showUpBusinessPop() {
        boolean isShow = false;
        List<String> reportTags = new ArrayList<>();
        if (mBusinessTaskInfo != null) {
            String infoType = mBusinessTaskInfo.data.type;
            if (infoType.contains("房源出租")) {
                reportTags.add("房源出租");
                isShow = true;
            } else if (infoType.contains("房源求购")) {
                reportTags.add("房源求购");
                isShow = true;
            } else if (infoType.contains("房源出售")) {
                reportTags.add("房源出售");
                isShow = true;
            } else if (infoType.contains("房源求租")) {
                reportTags.add("房源求租");
                isShow = true;
            }
        }
        if (isShow) {
            BusinessReportModel reportModel = new BusinessReportModel(reportTags, BusinessInfoActivity.class.getSimpleName());
            reportModel.businessTaskInfo = mBusinessTaskInfo.data;
            // mBizTaskInfo is read here as well, so this path expects task mode.
            reportModel.bizTaskNo = mBizTaskInfo.getBizTaskNo();
            ARouter.getInstance().build("/keeper/chance/report/info").
                    withSerializable("mReportModel", reportModel).navigation();
        } else {
            showSingleChoosePop(tags, "选择商机类型", new LoopView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    List<String> reportTags = new ArrayList<>();
                    reportTags.add(tags.get(index));
                    BusinessReportModel reportModel = new BusinessReportModel(reportTags, BusinessInfoActivity.class.getSimpleName());
                    // Manager-mode content takes priority; otherwise the task data and number are
                    // sent, and with neither loaded the choice is dropped.
                    if (mContent != null) {
                        reportModel.businessContent = mContent;
                    } else {
                        if (mBusinessTaskInfo == null) return;
                        reportModel.businessTaskInfo = mBusinessTaskInfo.data;
                        reportModel.bizTaskNo = mBizTaskInfo.getBizTaskNo();
                    }
                    ARouter.getInstance().build("/keeper/chance/report/info").
                            withSerializable("mReportModel", reportModel).navigation();
                }
            });
        }
    }

    /**
     * Sends the typed reason with whichever id is present, passing null for the one the current
     * mode lacks.
     */
    private void refund(String message) {
        presenter.refund(mRxManager, mFdApiService, message, mBizTaskInfo == null ? null : mBizTaskInfo.getBizTaskNo(),
                mTaskInfo == null ? null : mTaskInfo.id + "",
                BusinessInfoActivity.this
        );
    }

    @Override
    public void refundSuccess() {
        // Skips the event and finish when the screen is already closing, so a late callback posts
        // nothing.
        if (!isFinishing()) {
            BusinessReportModel model = new BusinessReportModel();
            model.isDispossBusinessOk = true;
            EventBus.getDefault().post(model);
            finish();
        }
    }

    private void showUpDisposeBusinessPop() {
        // Reuses the shared type popup with its tag group hidden and a text area shown; OK stays
        // dimmed and disabled until the text is non-empty.
        View popwindow = LayoutInflater.from(this).inflate(R.layout.business_type_pupwidow, null);

        TagGroup mTagGroup = (TagGroup) popwindow.findViewById(R.id.business_tag);
        mTagGroup.setVisibility(View.GONE);
        Textarea textarea = ((Textarea) popwindow.findViewById(R.id.et_detail_desc));
        textarea.setVisibility(View.VISIBLE);
        TextView ok = ((TextView) popwindow.findViewById(R.id.ok));
        ok.setTextColor(getResources().getColor(R.color.color_77222A37));
        ok.setEnabled(false);
        textarea.mEditText.requestFocus();
        textarea.setOnTextChangeListener(new Textarea.OnTextChangeListener() {
            @Override
            public void onChange(String message) {
                if (TextUtils.isEmpty(message)) {
                    ok.setTextColor(getResources().getColor(R.color.color_77222A37));
                    ok.setEnabled(false);
                } else {
                    ok.setTextColor(getResources().getColor(R.color.color_222A37));
                    ok.setEnabled(true);
                }
            }
        });
        PopupWindow mPopWindow = PopManager.getInstance().showPopWindow(BusinessInfoActivity.this, popwindow, 0.5f,
                getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        popwindow.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopManager.getInstance().dismissPop(mPopWindow);
            }
        });
        // OK sends the text as the dispose reason but does not dismiss the popup itself.
        popwindow.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refund(textarea.getText());
            }
        });
    }
}
