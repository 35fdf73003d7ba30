/*
 * Lets the user look up cleaning staff by phone number or name and returns the chosen person to
 * the calling screen. Typing clears the shown results. Pressing Enter runs search(), which checks
 * the input length, hides the keyboard and calls refresh(), which sends the query through
 * getHttpData(). The response, or null on failure, goes to showData(), which refills
 * baojieStaffBeans, the list shared with the adapter, and shows or hides the empty-data tip.
 * Tapping a row puts its name and id into the result intent and finishes the activity.
 */
package com.norronex.activity.receipt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.StringUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索保洁人员
 */
public class SearchBaojieStaffActivity extends BaseActivity {

    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Backing list handed to MyAdapter. It is changed in place and never reassigned, so the
     * adapter sees each change after notifyDataSetChanged().
     */
    List<BaojieStaffBean> baojieStaffBeans = new ArrayList<>();
    MyAdapter myAdapter;
    @BindView(R.id.searchEt)
    EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_baojie_staff);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //设置Adapter
        myAdapter = new MyAdapter(baojieStaffBeans);

        //设置分割线
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).colorResId(com.aldemex.baseui.R.color.divider_color)
                // 设置分割线高度
                .size(3)
                // 设置分割线起点和终点距离RecyclerView边缘的像素值
                .margin(0, 0).build());
        mRecyclerView.setAdapter(myAdapter);

        //设置item点击事件
        myAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra("ComradeName", baojieStaffBeans.get(position).getFullname());
            intent.putExtra("StaffId", baojieStaffBeans.get(position).getId());
            setResult(RESULT_OK, intent);
            finish();
        });

        //回车搜索
        searchEt.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-up Enter event is handled and consumed; other events return false, so
            // one press starts one search.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                search(v);
                return true;
            }
            return false;
        });

        //监听正在输入，清空保洁人员列表
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit drops the previous results, so rows from an earlier query are not left
                // under text that has changed.
                baojieStaffBeans.clear();
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 搜索
     */
    private void search(View v) {
        String s = searchEt.getText().toString();
        //如果输入的是数字（手机号），至少11位；如果输入的是汉字（姓名），至少两位
        if (StringUtils.isNumeric(s)) {
            if (s.length() < 11) {
                ToastUtil.toast("请输入11 位电话号码");
                return;
            }
        } else {
            if (s.length() < 2) {
                ToastUtil.toast("请输入两位汉字以上");
                return;
            }
        }

        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active, using the window token of
        // the view that received the key.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(
                    v.getApplicationWindowToken()   //获得焦点view的windowToken
                    , 0
            );
        }

        //搜索
        refresh();
    }

    /**
     * The text is sent exactly as typed; the result comes back through BaseObserver, with
     * threading set by applySchedulers2().
     */
    private void getHttpData(String content) {
        HttpCall.getApiService().searchCleanStaffs(content)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<BaojieStaffBean>>(mContext) {
                    @Override
                    public void onSuccess(List<BaojieStaffBean> baojieStaffBeans) {
                        LogUtil.e(baojieStaffBeans.toString());
                        showData(baojieStaffBeans);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // Passing null makes showData() clear the list and show the empty tip, so
                        // a failed search leaves no stale rows.
                        showData(null);
                    }
                });
    }

    /**
     * Replaces rather than appends: the list is cleared first and null counts as no results. The
     * tip is visible exactly when the list ends up empty.
     */
    public void showData(List<BaojieStaffBean> baojieStaffBeansTemp) {
        baojieStaffBeans.clear();
        if (baojieStaffBeansTemp != null) {
            baojieStaffBeans.addAll(baojieStaffBeansTemp);
        }
        myAdapter.notifyDataSetChanged();
        if (baojieStaffBeans.size() == 0) {
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        getHttpData(searchEt.getText().toString());
    }

    public class MyAdapter extends BaseQuickAdapter<BaojieStaffBean, BaseViewHolder> {

        public MyAdapter(List<BaojieStaffBean> data) {
            super(R.layout.baojie_staff_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BaojieStaffBean item) {
            helper.setText(cn.shuto.aldemex.aurora.R.id.name, item.getFullname());
            // Masks the middle of the ID number: the first six digits and the last four characters
            // are kept, and the eight digits between them become asterisks. A value that does not
            // match the pattern is shown unchanged.
            helper.setText(R.id.identityTv, item.getIdentity_id().replaceAll("(\\d{6})\\d{8}(\\w{4})", "$1********$2"));
            helper.setText(R.id.phone, item.getMobile());
        }
    }

    /**
     * Row data for one staff member, filled from the search response; the item click returns id
     * and fullname.
     */
    public class BaojieStaffBean {
        private long id;
        private String fullname;
        private String mobile; //手机号

        private String identity_id; //身份证号

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getFullname() {
            return fullname;
        }

        public void setFullname(String fullname) {
            this.fullname = fullname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getIdentity_id() {
            return identity_id;
        }

        public void setIdentity_id(String identity_id) {
            this.identity_id = identity_id;
        }
    }
}
