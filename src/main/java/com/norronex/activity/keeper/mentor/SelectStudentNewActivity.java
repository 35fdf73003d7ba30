/*
 * Searches for students by phone number or name and returns the tapped result to the caller. The
 * search runs when the keyboard's search action is pressed: goSearch checks the input, then
 * getStudentsNew fetches matches and display replaces the shared peopleList and toggles the empty
 * view. The keyboard is brought up once the screen is idle and closed after a search. Each row
 * shows its description strings through a nested TagAdapter.
 */
package com.norronex.activity.keeper.mentor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.handover.HandoverStudentNewResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.LogUtil;
import com.norronex.util.StringUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectStudentNewActivity extends BaseActivity implements IActivityToolbar {

    /**
     * Echoed back unchanged in the result, defaulting to -1 when the caller sends none.
     */
    public static final String POSITION = "POSITION";
    public static final String SELECTED_PERSON_NEW = "SELECTED_PERSON_NEW";


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.text_search)
    TextView searchText;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.empty_layout)
    LinearLayout empty;

    private int position;
    private List<HandoverStudentNewResult> peopleList = new ArrayList<>();
    private QuickAdapter quickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_select_mentor_student_new);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_color)
                .size(1)
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .build());
        position = getIntent().getIntExtra(POSITION, -1);
        quickAdapter = new QuickAdapter(peopleList);
        recyclerView.setAdapter(quickAdapter);
        // this.position is the caller's echoed value, and the lambda's position indexes the tapped
        // row.
        quickAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            intent.putExtra(POSITION, this.position);
            intent.putExtra(SELECTED_PERSON_NEW, peopleList.get(position));
            LogUtil.e(peopleList.get(position).getFullname());
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query, and returning true marks it as
                // handled. Other actions return false and fall through to the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goSearch();
                    return true;
                }
                return false;
            }
        });
        // Runs once when the main queue first goes idle, after the layout is ready; returning
        // false removes the handler. It then makes the search view focusable, toggles the input
        // method and focuses the view.
        Looper.myQueue().addIdleHandler(() -> {
            searchText.setFocusable(true);
            searchText.setFocusableInTouchMode(true);
            toggleInputMethod();
            searchText.requestFocus();
            return false;
        });
    }

    private void goSearch() {
        String queryNum = editText.getText().toString();
        // An all-digit query must be at least 11 characters, so a 7-digit input is rejected. Any
        // other query needs at least 2 characters, so "Li" passes and "L" does not. Longer inputs
        // of either kind are accepted.
        if (TextUtils.isEmpty(queryNum)) {
            ToastUtil.toast("请输入11 位电话号码");
            return;
        }
        if (StringUtils.isNumeric(queryNum)) {
            if (queryNum.length() < 11) {
                ToastUtil.toast("请输入11 位电话号码");
                return;
            }
        } else {
            if (queryNum.length() < 2) {
                ToastUtil.toast("请输入2位以上姓名");
                return;
            }
        }
        getStudentsNew(queryNum);
        // The keyboard is closed as soon as the request starts, and closed again when results
        // arrive.
        closeInputMethod();
    }

    private void getStudentsNew(String queryNumber) {
        HttpCall.getApiService().getMentorStudentsNew(queryNumber)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<HandoverStudentNewResult>>(this) {
                    @Override
                    public void onSuccess(List<HandoverStudentNewResult> data) {
                        display(data);
                        closeInputMethod();
                    }
                });
    }

    /**
     * Each search replaces the previous results. The empty layout shows only for zero matches and
     * is otherwise made INVISIBLE, so it still keeps its space.
     */
    private void display(List<HandoverStudentNewResult> data) {
        peopleList.clear();
        peopleList.addAll(data);
        if (peopleList.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.INVISIBLE);
        }
        quickAdapter.notifyDataSetChanged();
    }

    public class QuickAdapter extends BaseQuickAdapter<HandoverStudentNewResult, BaseViewHolder> {

        public QuickAdapter(List<HandoverStudentNewResult> data) {
            super(R.layout.adapter_item_select_handover_person_new, data);
        }

        @Override
        protected void setOnItemChildClick(View view, int position) {
            super.setOnItemChildClick(view, position);
        }

        @Override
        protected void convert(BaseViewHolder helper, HandoverStudentNewResult item) {
            helper.setText(R.id.tv_name, item.getFullname());
            RecyclerView recyclerView = helper.getView(R.id.description_recyclerView);
            // A new TagAdapter is made on every bind, so the nested list always shows this item's
            // own description strings.
            TagAdapter tagAdapter = new TagAdapter(item.getDescription());
            recyclerView.setAdapter(tagAdapter);
            // Forward touches on the tag list to the item so the row stays clickable
            recyclerView.setOnTouchListener((v, event) -> {
                // Returning false leaves the touch to the nested list as well, while the row's
                // itemView gets the same event.
                helper.getView(R.id.itemView).onTouchEvent(event);
                return false;
            });

            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(item.getAvatar_url())
                    .error(R.drawable.head_default).
                    placeholder(R.drawable.head_default)
                    .into((ImageView) helper.getView(R.id.iv_head));
        }
    }

    /**
     * Shows each description string as a single tag in a row's nested list.
     */
    public class TagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public TagAdapter(List<String> data) {
            super(R.layout.adapter_item_descrite, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.tagTv, item);
        }
    }
}
