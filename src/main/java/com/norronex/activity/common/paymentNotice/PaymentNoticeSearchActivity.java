/*
 * Searches a project's houses by name and opens the bill details for the house picked. A query
 * comes from the intent or from the search key and goes through getData. getData posts the project
 * code, the query, a page size of 10 and the mPage cursor. The reply replaces the list when the
 * cursor was empty and is appended otherwise, and the server's next cursor is then kept in mPage
 * for load-more. Tapping a row trades its house code for an arrear id in getPayId, then starts the
 * details screen and closes this one. A payment-success event from EventBus also closes it.
 */
package com.norronex.activity.common.paymentNotice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.http.response.PaymentEvent;
import com.norronex.retrofit.core.FdApiService;
import com.norronex.retrofit.core.NorronexService;
import com.norronex.retrofit.result.payment.PaymentId;
import com.norronex.retrofit.result.payment.PaymentSearchParam;
import com.norronex.retrofit.result.payment.PaymentSearchResult;
import com.norronex.statusbar.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.baseui.widget.LoadingRefreshFooter;
import com.aldemex.baseui.widget.LoadingSmartRefreshHead;
import com.aldemex.baseui.widget.SmartRefreshLayout;
import com.aldemex.libvanke.data.RxManager;
import com.aldemex.libvanke.model.HttpResult;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.util.ToastUtils;
import com.aldemex.wyguide.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PaymentNoticeSearchActivity extends BaseActivity {

    /**
     * Intent extra keys: the PROJECT_CODE value is sent with every search, and a non-empty
     * SEARCH_HOUSE value fills the box and searches at once.
     */
    public static String PROJECT_CODE = "projectCode";
    public static String SEARCH_HOUSE = "search_house";

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ImageView mDelete;
    private EditText mEditText;
    private View mEmptyView;
    private QuickAdapter<PaymentSearchResult.DataInfo> mAdapter;
    /**
     * Paging cursor taken from pagination.last of each reply. Empty means the next reply is a
     * first page and replaces the list. It also decides whether load-more sends a request at all.
     */
    private String mPage = "";
    /**
     * Query of the last submitted search. The adapter highlights this value, not the live box
     * text, so rows stay marked with the query that produced them.
     */
    private String mSearchHouse = "";
    private String mProjectCode;
    private String mProjectName;
    /**
     * Holds the subscriptions of both network calls so onDestroy can dispose of them together.
     */
    protected RxManager rxManager = new RxManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_search);
        initView();
        initRefreshView();
    }

    private static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    private void initView() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // Paired with the unregister in onDestroy; without it onEventMessage never receives
        // payment events.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mProjectCode = intent.getStringExtra(PROJECT_CODE);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mEditText = findViewById(R.id.editText);
        mEmptyView = findViewById(R.id.empty_ll);
        // Needs mRefreshLayout, found just above, because it configures that layout directly.
        initRefreshView();
        mRecyclerView = findViewById(R.id.recyclerView);
        mDelete = findViewById(R.id.delete);
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditText.setText("");
            }
        });
        findViewById(R.id.search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A prefilled query searches right away, updating the empty view but showing no dialog.
        String search_house = getIntent().getStringExtra(SEARCH_HOUSE);
        if (!TextUtils.isEmpty(search_house)) {
            mSearchHouse = search_house;
            mEditText.setText(search_house);
            getData(true, mSearchHouse, false);
        }
        mEditText.requestFocus();
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search key acts, and empty text is ignored so the previous results
                // stay. Returning false leaves the editor's default action handling in place.
                if (i == EditorInfo.IME_ACTION_SEARCH && mEditText.getText() != null) {
                    mSearchHouse = mEditText.getText().toString();
                    if (!TextUtils.isEmpty(mSearchHouse)) {
                        // Clearing the cursor makes getData replace the old query's rows instead
                        // of appending to them.
                        mPage = "";
                        getData(true, mSearchHouse, true);
                    }
                }
                return false;
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the box holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    mDelete.setVisibility(View.GONE);
                } else {
                    mDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        mAdapter = new QuickAdapter<PaymentSearchResult.DataInfo>(R.layout.adapter_paymet_search_item) {

            @Override
            protected void convert(BaseViewHolder helper, PaymentSearchResult.DataInfo item) {
                TextView view = helper.getView(R.id.payment_house);
                SpannableString ss = new SpannableString(item.houseName);
                // Pattern.quote makes the query match literally, so characters such as '.' or '('
                // match themselves. Example: query "1-2" in "A1-2-1-2" finds indexes 1–4 and 5–8,
                // and both are colored.
                Pattern pattern = Pattern.compile(Pattern.quote(mSearchHouse));//匹配到需要高亮显示的内容
                Matcher matcher = pattern.matcher(ss);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(com.valletra.R.color.colorPrimary));
                    ss.setSpan(redSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//匹配到的关键字高亮显示
                }
                view.setText(ss);
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Copies the row's house and project fields into the object handed to the details
                // screen. The house code is stored as sevCode.
                PaymentSearchResult.DataInfo dataInfo = (PaymentSearchResult.DataInfo) baseQuickAdapter.getItem(i);
                PaymentData paymentData = new PaymentData();
                paymentData.sevCode = dataInfo.houseCode;
                paymentData.houseName = dataInfo.houseName;
                paymentData.projectCode = dataInfo.projectCode;
                paymentData.projectName = dataInfo.projectName;
                getPayId(dataInfo.houseCode, paymentData);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before disposing of requests so no event reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        rxManager.onDestroy();
        super.onDestroy();
    }

    /**
     * Pull-to-refresh restarts from the first page and only stops the animations while the search
     * text is empty. Load-more requests only when the server returned a cursor; otherwise it just stops
     * the footer animation so it does not spin.
     */
    private void initRefreshView() {
        mRefreshLayout.setRefreshHeader(new LoadingSmartRefreshHead(mRefreshLayout.getContext()));
        mRefreshLayout.setRefreshFooter(new LoadingRefreshFooter(mRefreshLayout.getContext()));
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // An empty cursor means the server reported no further page, so only the footer
                // animation is stopped.
                if (!TextUtils.isEmpty(mPage)) {
                    getData(false, mSearchHouse, false);
                } else {
                    finishSmart();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The cursor is cleared before requesting, so the reply replaces the list rather
                // than adding to it.
                mPage = "";
                if (!TextUtils.isEmpty(mSearchHouse)) {
                    getData(true, mSearchHouse, false);
                } else {
                    finishSmart();
                }
            }
        });
    }

    private void finishSmart() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * isNeedShowErr lets this call update the empty view, and isNeedShowDialg shows the inherited
     * progress dialog for the round trip. Load-more passes false for both.
     */
    private void getData(boolean isNeedShowErr, String searchName, boolean isNeedShowDialg) {
        if (dialog != null && isNeedShowDialg) {
            dialog.show();
        }
        rxManager.addSubscription(HttpManager.get()
                .getApi(FdApiService.class)
                .searchHouse(new PaymentSearchParam(mProjectCode, new PaymentSearchParam.SearchInfo(searchName), 10, mPage)), new RxSubscriber<HttpResultNew<PaymentSearchResult>>() {
            @Override
            protected void onSuccess(HttpResultNew<PaymentSearchResult> resultNew) {
                if (dialog != null && isNeedShowDialg) {
                    dialog.dismiss();
                }
                if (resultNew == null) {
                    return;
                }
                PaymentSearchResult searchResult = resultNew.getData();
                if (searchResult == null) {
                    return;
                }
                // Only first-page style requests touch the empty view; load-more leaves it as it
                // was.
                if (isNeedShowErr) {
                    if (searchResult.data == null || searchResult.data.isEmpty()) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                    }
                }
                // mPage still holds the cursor this request was sent with. Example: a first search
                // sends "" and calls setNewData; if the reply's last is "abc", load-more sends
                // "abc" and the rows are appended.
                if (TextUtils.isEmpty(mPage)) {
                    mAdapter.setNewData(searchResult.data);
                } else {
                    mAdapter.addData(searchResult.data);
                }
                // The next cursor is stored only after the list update, which the check above
                // relies on.
                mPage = searchResult.pagination.last;
                finishSmart();
            }

            @Override
            protected void onFail(Throwable e) {
                if (dialog != null && isNeedShowDialg) {
                    dialog.dismiss();
                }
                finishSmart();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(PaymentEvent message) {
        if (this.isFinishing()) {
            return;
        }
        // Only a message flagged as a POS payment success closes the search.
        if (message != null && message.isPosPaySuccess()) {
            finish();
        }
    }

    /*
     * 使用houseCode换分id
     * */
    private void getPayId(String houseCode, PaymentData paymentData) {
        // Exchanges the house code for an arrear id that the details screen needs.
        if (dialog != null) {
            dialog.show();
        }
        rxManager.addSubscription(HttpManager.get().getApi(NorronexService.class).getPaymentId(houseCode), new RxSubscriber<HttpResult<PaymentId>>() {
            @Override
            protected void onSuccess(HttpResult<PaymentId> resultNew) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A null reply or null data shows a no-pending-bill toast and stays on this
                // screen.
                if (resultNew == null) {
                    ToastUtils.getInstance().show("该房屋当前暂无待缴账单");
                    return;
                }
                PaymentId response = resultNew.getData();
                if (response == null) {
                    ToastUtils.getInstance().show("该房屋当前暂无待缴账单");
                    return;
                }
                // The arrear id is stored as a string and the object is flagged as coming from
                // online search. This screen then finishes, so back skips it.
                paymentData.id = "" + response.arrear_id;
                paymentData.isOnlinSerarch = true;
                Intent intent = new Intent(PaymentNoticeSearchActivity.this, PaymentHouseDetailsActivity.class);
                intent.putExtra("INTENT_HOUSE_INFO", paymentData);
                startActivity(intent);
                finish();
            }

            @Override
            protected void onFail(Throwable e) {
                // On failure the dialog is dismissed and no message is shown.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
