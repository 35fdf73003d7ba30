/*
 * Screen where the user picks cancellation reasons from a fixed list of five, adds an optional
 * remark, and submits. onCreate fills mData and gives it to a list adapter. Each item click
 * toggles one entry, rebuilds the reason list from every checked entry, and switches the submit
 * button between its enabled and disabled backgrounds. A counter tracks the remark length against
 * 50. submitCancelAccount sends the organization code from the launching intent, the joined
 * reasons and the remark. On success it shows a toast and calls the logout routine.
 */
package com.norronex.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.shuto.aldemex.aurora.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.login.OauthActivity;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.converter.StringConverter;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.CancelAccountParams;
import com.norronex.retrofit.result.CancelAccountResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DisplayUtil;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.util.ToastUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择注销原因
 */
public class CancelAccountSubmitActivity extends BaseActivity {

    private static final int CAPTCHA_REQUEST_CODE = 666;


    @BindView(com.aldemex.wyguide.R.id.toolbar)
    Toolbar toolbar;

    @BindView(com.aldemex.wyguide.R.id.startBtn)
    Button startBtn;

    @BindView(R.id.recycler_view)
    public RecyclerView mListView;

    @BindView(com.aldemex.wyguide.R.id.et_detail_desc)
    public EditText textarea;

    @BindView(com.aldemex.wyguide.R.id.content_tips)
    public TextView numTips;

    private MyAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; clicks change these objects in place, so the adapter and
     * the reason rebuild both read the same checked flags.
     */
    private List<CancelAccountResult> mData = new ArrayList<>();

    /**
     * Taken from the "code" extra and sent unchanged as enterpriseCodes; null if the launching
     * intent has no such extra.
     */
    private String code;
    /**
     * Names of the checked reasons in list order, rebuilt on every item click and read as-is by
     * submitCancelAccount.
     */
    private List<String> reason = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.aldemex.wyguide.R.layout.act_cancel_account_submit);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("选择注销原因");

        code = getIntent().getStringExtra("code");
        mData.add(new CancelAccountResult("1.离职/主动提出", false));
        mData.add(new CancelAccountResult("2.自己加错组织", false));
        mData.add(new CancelAccountResult("3.被加入跟自己无关的组织", false));
        mData.add(new CancelAccountResult("4.多余注册的帐号", false));
        mData.add(new CancelAccountResult("5.其他", false));


        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MyAdapter(mData);
        // Starts with the disabled background because no reason is checked yet.
        startBtn.setBackgroundResource(com.aldemex.wyguide.R.drawable.shape_btn_green_style_disable);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Flips only the clicked entry, then redraws just that row so its checkbox shows the
            // new flag.
            mData.get(position).setChecked(!mData.get(position).isChecked);
            mAdapter.notifyItemChanged(position);

            // Rebuilding from scratch keeps the order of the list and avoids duplicates; checking
            // the third item and then the first still gives the first item's name before the
            // third's.
            reason.clear();
            for(CancelAccountResult cancelAccountResult : mData) {
                if (cancelAccountResult.isChecked) {
                    reason.add(cancelAccountResult.name);
                }
            }
            // Only the background changes; the button stays clickable either way.
            if (!reason.isEmpty()) {
                startBtn.setBackgroundResource(com.aldemex.wyguide.R.drawable.shape_btn_green_style_normal);
            } else {
                startBtn.setBackgroundResource(com.aldemex.wyguide.R.drawable.shape_btn_green_style_disable);
            }
        });

        // Divider inset 20dp on the left and 0 on the right.
        mListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
            .margin(DisplayUtil.dp2px(20f), 0)
            .color(getResources().getColor(com.aldemex.wyguide.R.color.V4_F4))
            .build());

        textarea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 50, e.g. 12 characters gives "12/50". At 50 or
                // more characters (length > 49) the counter switches to the zhuzher_500 colour;
                // shorter text uses the secondary text colour.
                numTips.setText(s.length() + "/50");
                if (s.length() > 49) {
                    numTips.setTextColor(getResources().getColor(com.aldemex.baseui.R.color.zhuzher_500));
                } else {
                    numTips.setTextColor(getResources().getColor(com.aldemex.wyguide.R.color.secondary_text_color));
                }
            }
        });

        // The listener does not check reason, so a click submits whatever is selected at that
        // moment, including an empty list.
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCancelAccount();
            }
        });
    }


    /**
     * Builds the request from code, the reason list flattened to one string, and the remark text,
     * then sends it through the Galaxy API service.
     */
    private void submitCancelAccount() {
        CancelAccountParams params = new CancelAccountParams();
        params.setEnterpriseCodes(code);
        //把list转为字符串
        String reasonStr = new StringConverter().convertToDatabaseValue(reason);
        params.setReason(reasonStr);
        params.setRemark(textarea.getText().toString());
        HttpCall.getGalaxyApiService().cancelAccount(params)
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(new RxSubscriber<HttpResultNew<Boolean>>(){

                @Override
                protected void onSuccess(HttpResultNew<Boolean> albumListHttpResultNew) {
                    ToastUtils.getInstance().show("注销成功", com.aldemex.wyguide.R.drawable.toast_success_new);
                    // mContext is checked because the callback can arrive after the screen is
                    // gone; logout runs only while it is non-null.
                    Context context = mContext;
                    if(context != null) {
                        Intent intent = new Intent();
                        intent.setClass(context, OauthActivity.class);
                        SharedPreferenceDao.getInstance().logout(context, false);
                    }
                }

                @Override
                protected void onFail(Throwable e) {
                }
            });
    }




    /**
     * Row binder for the reason entries. It reuses the organization row layout but binds only the
     * name and the checkbox, leaving that layout's status view as the layout defines it.
     */
    class MyAdapter extends BaseQuickAdapter<CancelAccountResult, BaseViewHolder> {
        MyAdapter(List<CancelAccountResult> receiptModules) {
            super(com.aldemex.wyguide.R.layout.adapter_orag_cancel_account_item, receiptModules);
        }

        @Override
        protected void convert(BaseViewHolder helper, CancelAccountResult item) {
            TextView tv_name = helper.getView(com.aldemex.wyguide.R.id.tv_name);
            CheckBox checkBox = helper.getView(com.aldemex.wyguide.R.id.check_box);

            // Set in both branches so a recycled row does not keep another entry's checkbox state.
            if(item.isChecked()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            tv_name.setText(item.name);
        }
    }
}
