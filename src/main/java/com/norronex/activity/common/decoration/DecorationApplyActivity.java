/*
 * Lets staff file a new renovation report for a house or edit an existing one, collecting
 * decoration type, contractor name and mobile, start date and free-text content. The house and
 * project codes arrive as intent extras. An existing report's detail is observed from
 * DecorationDetailRepository, and when it arrives it pre-fills the form and marks it as edited.
 * The toolbar submit button runs post(), which validates the phone, builds a parameter map and
 * calls either the edit or the report endpoint. On success it broadcasts the response over
 * EventBus and closes the screen.
 */
package com.norronex.activity.common.decoration;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTextChanged;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norronex.activity.BaseCommonCoordinatorLayoutActivity;
import com.norronex.activity.common.decoration.model.DecorationReportCreateResponse;
import com.norronex.commonview.RoundPickerView;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.util.DisplayUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.baseui.widget.CommonMenuItem;
import com.aldemex.libvanke.data.ReUseSubscriber;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.util.AppUtils;
import com.aldemex.libvanke.util.Logger;
import com.aldemex.libvanke.util.TimeUtil;
import com.aldemex.wyguide.R;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class DecorationApplyActivity extends BaseCommonCoordinatorLayoutActivity {

    private static final int TYPE_START = 1, TYPE_END = 2;
    @BindView(R.id.select_type_item)
    public CommonMenuItem mDecorationTypeItem;
    @BindView(R.id.contact_phone_et)
    public EditText mPhoneEditText;
    @BindView(R.id.contact_et)
    public EditText mContactEditText;
    //开始装修时间
    @BindView(R.id.select_start_item)
    public CommonMenuItem mStartTimeItem;
    //装修内容
    @BindView(R.id.content_edit)
    public EditText mContentEditText;
    /**
     * Chosen start date in epoch milliseconds. It stays 0 until the user picks a date or the
     * detail supplies one, and post() reads it only when the start item shows a chosen value.
     */
    private long startMilliSecond = 0;
    private int type = TYPE_START;
    private ArrayList<String> mPartTag = new ArrayList<>();
    private String mSelectPartType;

    String houseCode, projectCode;
    private String mHouseCode;
    private String mExtraInfo;
    private String mDecorationContent;
    /**
     * Company type sent as company_type, using the server's numbering 1, 2 or 3. The value 0 means
     * nothing was chosen, and post() then leaves the key out.
     */
    private int mTypeIndex = 0;
    /**
     * Set only when the detail callback delivers a report. Together with mId it decides whether
     * post() calls edit or report.
     */
    private boolean edited = false;
    /**
     * Report id from the report_id extra, or -1 when the extra is absent.
     */
    private int mId = 0;
    private static final String KEY = "decoration";

    private String houseName;
    ReUseSubscriber<Boolean> reUseSubscriber;
    Observable<Boolean> checkObservable;
    @BindView(R.id.tips)
    TextView textCount;
    @BindView(R.id.phone_item)
    LinearLayout mPhoneItem;
    @BindView(R.id.contact_item)
    LinearLayout mContactItem;

    @Override
    public CharSequence getTopTitle() {
        return getString(R.string.decoration_record);
    }

    /**
     * Maps a 1-based picker position to the server's company type by swapping 1 and 2 and passing
     * other values through. The picker lists others, puyun, self in that order. Choosing the first
     * entry gives getType(1) and mTypeIndex 2, which matches case 2 (others) in the detail
     * callback. The third entry gives 3, self.
     */
    private void getType(int type) {
        switch (type) {
            case 1:
                mTypeIndex = 2;
                break;
            case 2:
                mTypeIndex = 1;
                break;
            default:
                mTypeIndex = type;
                break;
        }
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        super.initViewsAndEvents(savedInstanceState);
        // -1 marks a missing id. post() edits only when the id is 0 or more.
        mId = getIntent().getIntExtra("report_id", -1);
        // Pre-fills the form whenever the repository supplies a report detail. A null value leaves
        // the form blank and the screen in create mode.
        DecorationDetailRepository.getDecorationDetail().observe(this, data -> {
            LogUtil.d("ddd", "" + data);
            if (null != data) {
                switch (data.getCompanyType()) {

                    case 1:
                        mDecorationTypeItem.setRightTextName(getString(R.string.decoration_type_puyun));
                        break;
                    case 2:
                        mDecorationTypeItem.setRightTextName(getString(R.string.decoration_type_others));
                        break;
                    case 3:
                        mDecorationTypeItem.setRightTextName(getString(R.string.decoration_type_self));
                        break;
                }
                // Only the three known types switch the label to the filled color; any other value
                // keeps the placeholder look.
                if (0 < data.getCompanyType() && data.getCompanyType() <= 3) {
                    mDecorationTypeItem.setRightTextColor(R.color.V4_F1);
                }
                // the detail already holds the server's company type
                mTypeIndex = data.getCompanyType();
                mContactEditText.setText(data.getContractorName());
                mPhoneEditText.setText(data.getContractorMobile());
                if (!TextUtils.isEmpty(data.getStartTime())) {
                    // Shows at most the first 10 characters, the date part of a yyyy-MM-dd
                    // HH:mm:ss value, with dashes turned into dots to match the picker's
                    // yyyy.MM.dd display. The full value is parsed into startMilliSecond so an
                    // unchanged date is sent again on submit.
                    int chars = data.getStartTime().length() <= 10 ? data.getStartTime().length() : 10;
                    mStartTimeItem.setRightTextName(data.getStartTime().substring(0, chars).replace("-", "."));
                    startMilliSecond = TimeUtil.get(data.getStartTime(), "yyyy-MM-dd HH:mm:ss").getTime();
                    mStartTimeItem.setRightTextColor(R.color.V4_F1);
                }
                mContentEditText.setText(data.getContent());
                setSubTitle(data.getHouseName());
                edited = true;
            }
        });
        setRightMenuButtonEnable(true);
        // Submit does all validation and the request inside post(); nothing is sent if the phone
        // check fails.
        setRightMenuButton(R.string.btn_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                post();
            }
        });
        setSubTitle(getIntent().getStringExtra("project"));
        // post() sends these codes as they are, with no check for missing extras.
        houseCode = getIntent().getStringExtra("houseCode");
        projectCode = getIntent().getStringExtra("projectCode");
        houseName = getIntent().getStringExtra("houseName");
        mDecorationTypeItem.adapterTextLayout(true);
        mDecorationTypeItem.getRightTv().setGravity(Gravity.RIGHT);
        mDecorationTypeItem.getRightTv().setCompoundDrawablePadding(DisplayUtil.dp2px(2));
        mDecorationTypeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyBoard(DecorationApplyActivity.this);
                final List<String> list = new ArrayList<>(3);
                list.add(getResources().getString(R.string.decoration_type_others));
                list.add(getResources().getString(R.string.decoration_type_puyun));
                list.add(getResources().getString(R.string.decoration_type_self));
                new RoundPickerView().show(DecorationApplyActivity.this, "装修类型", list, new RoundPickerView.OnSelectListener() {
                    @Override
                    public void select(int position) {
                        // The picker position is 0-based, so it is shifted to the 1-based value
                        // getType expects.
                        getType(position + 1);
                        mDecorationTypeItem.setRightTextName(list.get(position));
                        mDecorationTypeItem.getRightTv().setTextColor(getResources().getColor(R.color.V4_F1));
                    }
                });
            }
        });
        mStartTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPicker();
            }
        });
        mStartTimeItem.getRightTv().setCompoundDrawablePadding(DisplayUtil.dp2px(2));
        // Tapping anywhere on the row focuses its field and opens the keyboard, so the whole row
        // acts as the input target.
        mPhoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhoneEditText.requestFocus();
                AppUtils.showKeyboard(DecorationApplyActivity.this);
            }
        });
        mContactItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContactEditText.requestFocus();
                AppUtils.showKeyboard(DecorationApplyActivity.this);
            }
        });
    }

    private void post() {
        RmApiService apiService = HttpManager.get().getApi(RmApiService.class);
        Map<String, Object> params = new HashMap<>();
        // Keys are the server's field names. grid_code is always sent empty, and house_name is
        // taken from the project extra rather than the houseName extra.
        params.put("house_code", houseCode);
        params.put("project_code", projectCode);
        params.put("house_name", getIntent().getStringExtra("project"));
        params.put("grid_code", "");
        params.put("staff_id", SharedPreferenceDao.getInstance().getStaffMe().getId());
        params.put("staff_name", SharedPreferenceDao.getInstance().getStaffMe().getFullname());
        if (!TextUtils.isEmpty(mContactEditText.getText())) {
            params.put("contractor_name", mContactEditText.getText().toString());
        }
        if (!TextUtils.isEmpty(mPhoneEditText.getText())) {
            // Accepts only 11 characters that start with 1 and pass isInteger. A leading sign
            // would fail the startsWith check, so this comes down to 1 followed by ten digits. A
            // 10-digit number or one starting with 2 is rejected and the request is abandoned.
            if (!isInteger(mPhoneEditText.getText().toString()) || !mPhoneEditText.getText().toString().startsWith("1") || mPhoneEditText.getText().length() != 11) {
                showWarningView("电话不符合规范");
                return;
            }
            params.put("contractor_mobile", mPhoneEditText.getText().toString());
        }
        // Sends start_time only when the item shows a real choice rather than being empty or the
        // placeholder. The date is rebuilt from startMilliSecond as yyyy-MM-dd, which drops any
        // time of day.
        if (!TextUtils.isEmpty(mStartTimeItem.getRightText()) && !"请选择".equals(mStartTimeItem.getRightText())) {
            String time = TimeUtil.longToFormatDate(startMilliSecond, "yyyy-MM-dd");
            Logger.e(time);
            params.put("start_time", time);
        }
        // content is always sent, as an empty string when nothing was typed.
        params.put("content", mContentEditText.getText().toString());
        if (mTypeIndex > 0) {
            params.put("company_type", mTypeIndex);
        }
        // Edit mode needs both a loaded detail and a non-negative report id. Otherwise a new
        // report is created, even when the form was pre-filled.
        if (edited && mId >= 0) {
            mRxManager.addSubscription(apiService.edit(String.valueOf(mId), params), new RxSubscriber<HttpResultNew<DecorationReportCreateResponse>>(this) {
                @Override
                protected void onSuccess(HttpResultNew<DecorationReportCreateResponse> model) {
                    ToastUtil.toast("提报修改成功");
                    DecorationReportCreateResponse value = model.getData();
                    // Listeners receive the saved report with the project label and isAdd 0, which
                    // marks an existing entry as changed; the screen then closes.
                    value.houseName = getIntent().getStringExtra("project");
                    value.isAdd = 0;
                    EventBus.getDefault().post(value);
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
        } else {
            mRxManager.addSubscription(apiService.report(params), new RxSubscriber<HttpResultNew<DecorationReportCreateResponse>>(this) {
                @Override
                protected void onSuccess(HttpResultNew<DecorationReportCreateResponse> model) {
                    ToastUtil.toast("提报成功");
                    DecorationReportCreateResponse value = model.getData();
                    value.houseName = getIntent().getStringExtra("project");
                    // isAdd 1 marks a newly created report for EventBus subscribers.
                    value.isAdd = 1;
                    EventBus.getDefault().post(value);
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
    }

    /**
     * Matches an optional leading + or - followed by any number of digits, so an empty string or a
     * lone sign also matches. post() depends on its own length and prefix checks to reject those.
     */
    public static boolean isInteger(String str) {
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    @Override
    protected boolean containRefreshLayout() {
        return false;
    }

    /**
     * Shows a year-month-day picker. Its range runs from the first day of last month to the first
     * day of next month two years ahead. The chosen date is stored in startMilliSecond and then
     * displayed on the start item.
     */
    private void initPicker() {
        AppUtils.hideKeyBoard(this);
        Calendar startDate = Calendar.getInstance();//起始时间
        startDate.set(Calendar.DAY_OF_MONTH, 1);
        startDate.add(Calendar.MONTH, -1);//当前月减一

        Calendar endDate = Calendar.getInstance();//结束时间
        endDate.set(Calendar.DAY_OF_MONTH, 1);
        endDate.add(Calendar.MONTH, 1);
        endDate.add(Calendar.YEAR, 2);//两年后的下个月
        startDate.getTimeInMillis();
        // Only the date part of the picked value matters, since post() formats it as yyyy-MM-dd.
        final TimePickerView pvCustomLunar = new TimePickerBuilder(DecorationApplyActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                startMilliSecond = date.getTime();
                updateShowSelectedTime(mStartTimeItem, startMilliSecond);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setContentTextSize(18)
                .setTitleSize(20)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setTitleColor(Color.WHITE)
                .setSubmitColor(getResources().getColor(com.valletra.R.color.colorPrimary))
                .setCancelColor(getResources().getColor(com.valletra.R.color.colorPrimary))
                .setTitleBgColor(Color.WHITE)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(true)
                .isDialog(false)
                .build();
        // Opens on today's date, which always lies inside the range set above.
        pvCustomLunar.setDate(Calendar.getInstance());
        pvCustomLunar.show();
    }

    private Observable<Boolean> getSelectedObservable(CommonMenuItem view) {
        Function<CommonMenuItem, Boolean> function = new Function<CommonMenuItem, Boolean>() {
            @Override
            public Boolean apply(CommonMenuItem item) throws Exception {
                String shownText = item.getRightTv().getText().toString();
                if (TextUtils.isEmpty(shownText) || "请设置".equals(shownText) || "请选择".equals(shownText)) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        return Observable.just(view).map(function);
    }


    private Observable<Boolean> getObservable(EditText view) {
        Function function = new Function<EditText, Boolean>() {
            @Override
            public Boolean apply(EditText editText) throws Exception {
                return !TextUtils.isEmpty(view.getText().toString());
            }
        };
        return Observable.just(view).map(function);
    }

    /**
     * Displays the chosen date as yyyy.MM.dd, the same form the detail callback uses, so post()'s
     * placeholder check sees a real value.
     */
    private void updateShowSelectedTime(CommonMenuItem itemView, long selectedLongTime) {
        itemView.setRightTextName(TimeUtil.longToFormatDate(selectedLongTime, "yyyy.MM.dd"));
        mStartTimeItem.setRightTextColor(R.color.V4_F1);
    }

    /**
     * Updates the counter under the content box on every edit; for example, 37 characters show as
     * 37/200. It only displays the length and does not cut the text.
     */
    @OnTextChanged(R.id.content_edit)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        textCount.setText(String.format("%d/200", s.length()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getChildContentViewLayoutId() {
        return R.layout.act_decoration_apply;
    }
}
