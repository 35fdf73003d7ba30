/*
 * Lets the user search the payment-recharge house list by house name as they type. The list comes
 * from PaymentRechargeHelper, and the selected project comes from the launching intent's
 * parcelable extra. Text changes from the search field are debounced and then filtered against
 * that list. On the main thread, the adapter receives the matches, and its header and footer are
 * rebuilt for each result. The footer holds the typed text and opens PaymentNoticeSearchActivity
 * with that text and the project code, so a search can move to the fuller notice search.
 */
package com.norronex.activity.paymentNotice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norronex.activity.common.paymentNotice.PaymentNoticeSearchActivity;
import com.norronex.commonview.TextViewTextOnSubscribe;
import com.norronex.retrofit.result.PaymentGridResult;
import com.norronex.retrofit.result.PaymentRechargeResponse;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.aldemex.baseui.helper.VkDialogHelper;
import com.aldemex.baseui.widget.dialog.CustomDialog;
import com.aldemex.baseui.widget.dialog.DialogAction;
import com.aldemex.libvanke.base.BaseActivity;
import com.aldemex.libvanke.net.BaseSubscriber;
import com.aldemex.wyguide.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PaymentRechargeSearchActivity extends BaseActivity {

    @BindView(R.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.search_edit)
    EditText mSearchEdit;
    @BindView(R.id.clear_img)
    ImageView mClearImg;
    @BindView(cn.shuto.aldemex.aurora.R.id.recycler_view)
    RecyclerView mRecyclerView;

    PaymentRechargeAdapter mAdapter;
    List<PaymentRechargeResponse.PaymentRechargeData> mDataList;
    TextView mHouseCountTv;
    TextView mContentTv;
    PaymentGridResult mSelectProject;

    @Override
     protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // The list is read from PaymentRechargeHelper, not from the intent, so this screen filters
        // whatever list that helper holds when it opens.
        mDataList = PaymentRechargeHelper.getDataList();
        // May be null if the intent has no "extra" parcelable; it is used later for the adapter
        // and for the footer click's project code.
        mSelectProject = extras.getParcelable("extra");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_payment_recharge_search;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {

        // The adapter must exist before the search stream starts, because both the map step and
        // onSuccess write to mAdapter.
        initRecyclerView();
        initSearch();
    }

    private void initRecyclerView() {
        mAdapter = new PaymentRechargeAdapter(this);
        mAdapter.setSelectProject(mSelectProject);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecoration(this, com.aldemex.baseui.R.color.transparent, 10));
        mRecyclerView.setAdapter(mAdapter);

    }

    /**
     * Inflated with the RecyclerView as parent but not attached (false), so the adapter's
     * addHeaderView decides where it goes. It is called after every search result, right after
     * removeAllHeaderView, so exactly one header is ever present.
     */
    private void addHead() {
        View headView = LayoutInflater.from(this).inflate(R.layout.payment_list_head_layout, mRecyclerView, false);
        // The filter tags and the share check box in this shared head layout are hidden on the
        // search screen.
        headView.findViewById(R.id.filter_tag_group).setVisibility(View.GONE);

        mHouseCountTv = headView.findViewById(R.id.house_count_tv);
        mHouseCountTv.setText("当前网格欠费房屋(不含支付中的房屋)");
        // Tapping the count label opens an explanatory message dialog whose only action dismisses
        // it.
        mHouseCountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VkDialogHelper.showMessageDialog(PaymentRechargeSearchActivity.this,
                        "数据更新说明",
                        "预缴余额状态：客户通用账本+物业费账本的可用余额 与 当前客户所有待缴账单比较算出；\n\n线上托收状态：房屋当前线上托收办理状态；\n\n以上2个数据每日24点更新1次。",
                        Arrays.asList(new DialogAction(PaymentRechargeSearchActivity.this, "知道了", new DialogAction.ActionListener() {
                            @Override
                            public void onClick(CustomDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }))
                );
            }
        });

        View checkBox = headView.findViewById(R.id.share_check_box);
        checkBox.setVisibility(View.GONE);

        mAdapter.addHeaderView(headView);
    }

    private void initSearch() {

        mSearchEdit.requestFocus();
        // Each text change waits 500 ms of quiet before it goes on, so fast typing produces one
        // filter pass for the last value rather than one per keystroke.
        BaseSubscriber<List<PaymentRechargeResponse.PaymentRechargeData>> observer = Observable.unsafeCreate(new TextViewTextOnSubscribe(mSearchEdit))
                .debounce(500, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<CharSequence, List<PaymentRechargeResponse.PaymentRechargeData>>() {
                    @Override
                    public List<PaymentRechargeResponse.PaymentRechargeData> apply(CharSequence charSequence) throws Exception {
                        // The adapter gets the raw query as well as the filtered list, so rows can
                        // use the search text.
                        mAdapter.setSearchContent(charSequence.toString());
                        return filterData(charSequence.toString());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseSubscriber<List<PaymentRechargeResponse.PaymentRechargeData>>() {
                    @Override
                    protected void onSuccess(List<PaymentRechargeResponse.PaymentRechargeData> characters) {
                        mAdapter.setList(characters);
                        // Header and footer are removed and added again on each result, so the
                        // footer always shows the latest query text.
                        mAdapter.removeAllHeaderView();
                        addHead();
                        mAdapter.removeAllFooterView();
                        addFooter();
                    }

                    // Errors are ignored, so the list just keeps the last successful result.
                    @Override
                    protected void onFail(Throwable e) {

                    }
                });

        // The subscription is handed to the activity's mRxManager instead of being kept in a field
        // here.
        mRxManager.addSubscription(observer);
    }

    private void addFooter() {
        View footerView = LayoutInflater.from(this).inflate(R.layout.payment_recharge_search_footer_layout, mRecyclerView, false);
        mContentTv = footerView.findViewById(R.id.content_tv);
        // The footer copies the query at build time, and the click reads it back from mContentTv,
        // not from the edit field.
        mContentTv.setText(mSearchEdit.getText().toString());

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(view.getContext(),
                        PaymentNoticeSearchActivity.class)
                        .putExtra(PaymentNoticeSearchActivity.SEARCH_HOUSE, mContentTv.getText().toString())
                        .putExtra(PaymentNoticeSearchActivity.PROJECT_CODE, mSelectProject.getProject_code()));
            }
        });
        mAdapter.addFooterView(footerView);
    }

    /**
     * Returns null when no source list was loaded, otherwise a new list of the source items whose
     * houseName contains s. Matching is case-sensitive. An empty s matches every item with a
     * non-empty name, because String.contains("") is true.
     */
    private List<PaymentRechargeResponse.PaymentRechargeData> filterData(String s) {

        if (mDataList == null) {
            return null;
        }

        List<PaymentRechargeResponse.PaymentRechargeData> dataList = new ArrayList<>();
        for (PaymentRechargeResponse.PaymentRechargeData data : mDataList) {

            // Entries with a null or empty houseName are skipped, so they never match, not even an
            // empty query. Example: names "1-302", "2-101" and "" with query "3" give only
            // "1-302".
            if (TextUtils.isEmpty(data.houseName)) {
                continue;
            }

            if (data.houseName.contains(s)) {
                dataList.add(data);
            }
        }
        return dataList;
    }

    @OnClick({R.id.cancel_tv, R.id.clear_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.clear_img:
                // Clearing the editable text changes the field that feeds the search stream, so a
                // new query goes through the same debounce and filter.
                mSearchEdit.getEditableText().clear();
                break;
        }
    }
}
