/*
 * Shows a list of handover candidates and returns the one the user taps. The list comes from a
 * DATA extra, from a suggested new-keeper request when IS_NEW_KEEPER is set, or from a name
 * search. Fetched results pass through display, which drops anyone in EXCLUDE_PEOPLE. peopleList
 * is shared with QuickAdapter, so every update changes it in place and then notifies the adapter.
 * A tap on a public account is refused; any other tap returns that person with the caller's
 * POSITION.
 */
package com.norronex.activity.handover;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.commonview.CheckableLinearLayout;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.handover.HandoverPersonResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectHandoverPersonActivity extends BaseActivity {

    /**
     * SELECTED_PERSON and POSITION also key the result intent; the other keys are inputs only.
     */
    public final static String SELECTED_PERSON = "SELECTED_PERSON";
    public final static String POSITION = "POSITION";
    public final static String DATA = "DATA";
    public final static String IS_NEW_KEEPER = "IS_NEW_KEEPER";
    public final static String IS_HIDE_SEARCH = "IS_HIDE_SEARCH";
    public final static String EXCLUDE_PEOPLE = "EXCLUDE_PEOPLE";

    @BindView(R.id.guessTv)
    TextView guessTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.searchView)
    MaterialSearchView searchView;
    private QuickAdapter quickAdapter;
    /**
     * This is the same instance as the adapter's data, so it is cleared and refilled but never
     * replaced.
     */
    private List<HandoverPersonResult> peopleList = new ArrayList<>();
    /**
     * Echoed back unchanged in the result; it is -1 when the caller gave none.
     */
    private int position;
    private boolean hideSearch;
    /**
     * People to hide from fetched results; removal matches them by HandoverPersonResult equality.
     */
    private List<HandoverPersonResult> excludePeopleList = new ArrayList<>();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // hideSearch is read in onCreate, which runs before the options menu is built, so the
        // search action is left out when the caller asks for that.
        if (!hideSearch) {
            getMenuInflater().inflate(R.menu.search, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_search) {
            searchView.showSearch(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBack(View view) {
        // Back first closes an open search bar, and only finishes the screen when no search is
        // open.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_handover_person);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        excludePeopleList = getIntent().getParcelableArrayListExtra(EXCLUDE_PEOPLE);
        // A missing extra becomes an empty list, so removeAll in display always has a list to work
        // with.
        if (excludePeopleList == null) {
            excludePeopleList = new ArrayList<>();
        }

        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(1)
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .build());
        position = getIntent().getIntExtra(POSITION, -1);
        quickAdapter = new QuickAdapter(peopleList);
        recyclerView.setAdapter(quickAdapter);
        quickAdapter.setOnItemClickListener((baseAdapter, view, i) -> {
            // Public accounts stay visible but cannot be picked.
            if (peopleList.get(i).isHave_public_account()) {
                ToastUtil.toast("公共帐号不可选");

            } else {

                ((CheckableLinearLayout) view).setChecked(true);
                Intent intent = new Intent();
                intent.putExtra(POSITION, position);
                intent.putExtra(SELECTED_PERSON, peopleList.get(i));
                setResult(RESULT_OK, intent);
                finish();
            }

        });


        searchView.setVoiceSearch(false);
        searchView.setEllipsize(true);
        searchView.setHint("输入姓名后，点键盘右下角'搜索'");
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A query shorter than two characters, such as "a", only shows a toast; returning
                // true marks the submit as handled, so no request is made.
                if (TextUtils.isEmpty(query) || query.length() < 2) {
                    ToastUtil.toast(R.string.toast_input_2_letter);
                    return true;
                }
                searchPeople(query);
                // Returning false leaves the search view to apply its default submit handling
                // after the request has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        hideSearch = getIntent().getBooleanExtra(IS_HIDE_SEARCH, false);
        ArrayList<HandoverPersonResult> data = getIntent().getParcelableArrayListExtra(DATA);
        // Caller-supplied data is shown as given, without the exclusion filter that display
        // applies.
        if (data != null) {
            peopleList.addAll(data);
            quickAdapter.notifyDataSetChanged();
        } else {
            // With neither data nor the new-keeper flag, the list stays empty until a search is
            // submitted.
            boolean isNewKeeper = getIntent().getBooleanExtra(IS_NEW_KEEPER, false);
            if (isNewKeeper) {
                getNewKeeper();
            }
        }
    }

    private void getNewKeeper() {
        guessTv.setVisibility(View.VISIBLE);
        HttpCall.getApiService().getNewKeeper()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<HandoverPersonResult>>(this) {
                    @Override
                    public void onSuccess(List<HandoverPersonResult> handoverPersonResults) {
                        // A null response keeps the current list instead of clearing it.
                        if (handoverPersonResults == null) {
                            return;
                        }
                        display(handoverPersonResults);
                    }
                });
    }

    private void display(List<HandoverPersonResult> handoverPersonResults) {
        peopleList.clear();
        // removeAll changes the incoming list itself before it is copied; for example, five
        // results with one excluded person show four.
        handoverPersonResults.removeAll(excludePeopleList);
        peopleList.addAll(handoverPersonResults);
        quickAdapter.notifyDataSetChanged();
    }

    private void searchPeople(String name) {
        guessTv.setVisibility(View.GONE);
        HttpCall.getApiService().searchHandoverPerson(name)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<HandoverPersonResult>>(this) {
                    @Override
                    public void onSuccess(List<HandoverPersonResult> handoverPersonResults) {
                        // The empty view is set only once a search has returned, so an empty
                        // search shows the empty layout.
                        quickAdapter.setEmptyView(R.layout.block_empty_view);
                        // A null result is treated as an empty list, which clears whatever was
                        // shown.
                        display(handoverPersonResults == null ? new ArrayList<HandoverPersonResult>() : handoverPersonResults);
                    }
                });
    }

    /**
     * Binds each person to a row with a job description, a phone line, a name and an avatar.
     */
    public class QuickAdapter extends BaseQuickAdapter<HandoverPersonResult, BaseViewHolder> {
        public QuickAdapter(List<HandoverPersonResult> data) {
            super(R.layout.adapter_item_select_handover_person, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HandoverPersonResult item) {
            // The phone line joins mobile and nickname and strips every literal "null": a null
            // mobile with nickname "abc" gives "null abc" and then " abc".
            helper
                    .setText(R.id.tv_job, item.getDescription())
                    .setText(R.id.tv_phone, (item.getMobile() + " " + item.getNickname()).replace("null", ""))
                    .setText(R.id.tv_name, item.getName());
            // Text colours are set in both branches because recycled rows keep the colours of
            // earlier items.
            if (item.isHave_public_account()) {
                helper
                        .setTextColorRes(R.id.tv_name, R.color.common_gray)
                        .setTextColorRes(R.id.tv_job, R.color.common_gray)
                        .setTextColorRes(R.id.tv_phone, R.color.common_gray);

            } else {
                helper
                        .setTextColorRes(R.id.tv_name, R.color.black)
                        .setTextColorRes(R.id.tv_phone, R.color.greyishBrown)
                        .setTextColorRes(R.id.tv_job, R.color.common_gray);
            }
            // head_default shows while the avatar loads and when the load fails, so every row has
            // an image.
            Glide
                    .with(getApplicationContext())
                    .asBitmap()
                    .load(item.getAvatarUrl())
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into(((ImageView) helper.getView(R.id.iv_head)));
        }
    }

}
