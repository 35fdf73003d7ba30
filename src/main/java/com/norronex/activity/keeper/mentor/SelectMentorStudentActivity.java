/*
 * Picks one person, either a student or a mentor, and returns it as the activity result. The
 * intent extras choose which request fills the list: IS_STUDENT picks students over mentors,
 * START_TYPE_CODE picks between two student sources, and TUTOR_MANAGE_ID filters mentors. Each
 * request sends a non-null response to display, which replaces the shared peopleList behind the
 * adapter. A tap returns the person together with the caller's POSITION unchanged.
 */
package com.norronex.activity.keeper.mentor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.commonview.CheckableLinearLayout;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.handover.HandoverPersonResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectMentorStudentActivity extends BaseActivity implements IActivityToolbar {

    /**
     * Opaque value sent by the caller and echoed back in the result, so the caller can tell which
     * slot the pick belongs to.
     */
    public static final String POSITION = "POSITION";
    public static final String SELECTED_PERSON = "SELECTED_PERSON";
    /**
     * 传 true 表示选 学员；false表示选 导师
     */
    public static final String IS_STUDENT = "IS_STUDENT";
    public static final String PROJECT_CODE = "PROJECT_CODE";
    public static final String TUTOR_MANAGE_ID = "TUTOR_MANAGE_ID";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    private int position;
    private String projectCode;
    private int tutorManageId;
    private List<HandoverPersonResult> peopleList = new ArrayList<>();
    private QuickAdapter quickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_select_mentor_student);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(1)
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .build());
        // Defaults to -1 when the caller sends no POSITION, and that -1 is then returned as-is.
        position = getIntent().getIntExtra(POSITION, -1);
        quickAdapter = new QuickAdapter(peopleList);
        recyclerView.setAdapter(quickAdapter);
        // The lambda's position is the tapped row, while this.position is the caller's echoed
        // value. The row view is cast to CheckableLinearLayout, so the item layout's root must be
        // that type.
        quickAdapter.setOnItemClickListener((adapter, view, position) -> {
            CheckableLinearLayout checkableLinearLayout = (CheckableLinearLayout) view;
            checkableLinearLayout.setChecked(true);
            Intent intent = new Intent();
            intent.putExtra(POSITION, this.position);
            intent.putExtra(SELECTED_PERSON, peopleList.get(position));
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        projectCode = getIntent().getStringExtra(PROJECT_CODE);
        // A missing extra gives 0, which getMentors turns into null.
        tutorManageId = getIntent().getIntExtra(TUTOR_MANAGE_ID, 0);
        if (getIntent().getBooleanExtra(IS_STUDENT, false)) {
            getSupportActionBar().setTitle("学员选择");
            // For students, the "tutor_apply" start type loads getMentorStudents, and any other
            // value, including none, loads the learning students.
            if("tutor_apply".equals(getIntent().getStringExtra("START_TYPE_CODE"))){
                getStudents();
            }else{
                getLearningStudents();
            }
        } else {
            getMentors();
        }
    }

    /**
     * A null response returns early, leaving whatever list was already shown.
     */
    private void getLearningStudents() {
        HttpCall.getApiService().getMentorLearningStudents()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<HandoverPersonResult>>(this) {
                    @Override
                    public void onSuccess(List<HandoverPersonResult> data) {
                        if (null == data) {
                            return;
                        }
                        display(data);
                    }
                });
    }

    @Deprecated
    private void getStudents() {
        HttpCall.getApiService().getMentorStudents()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<HandoverPersonResult>>(this) {
                    @Override
                    public void onSuccess(List<HandoverPersonResult> data) {
                        if (null == data) {
                            return;
                        }
                        display(data);
                    }
                });
    }

    private void getMentors() {
        // 0 is sent as null, so with no TUTOR_MANAGE_ID the mentor request carries no id.
        HttpCall.getApiService().
                getMentors(tutorManageId == 0 ? null : tutorManageId)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<HandoverPersonResult>>(this) {
                    @Override
                    public void onSuccess(List<HandoverPersonResult> data) {
                        if (null == data) {
                            return;
                        }
                        display(data);
                    }
                });
    }

    /**
     * Replaces the whole list instead of appending, so each response fully defines the rows.
     */
    private void display(List<HandoverPersonResult> data) {
        peopleList.clear();
        peopleList.addAll(data);
        quickAdapter.notifyDataSetChanged();
    }

    public class QuickAdapter extends BaseQuickAdapter<HandoverPersonResult, BaseViewHolder> {

        public QuickAdapter(List<HandoverPersonResult> data) {
            super(R.layout.adapter_item_select_handover_person, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HandoverPersonResult item) {
            // The phone field in this shared person layout is hidden on every row, so only name,
            // description and avatar show.
            helper.setText(R.id.tv_job, item.getDescription())
                    .setText(R.id.tv_name, item.getName());
            helper.getView(R.id.tv_phone).setVisibility(View.GONE);
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(item.getAvatarUrl())
                    .error(R.drawable.head_default).
                    placeholder(R.drawable.head_default)
                    .into((ImageView) helper.getView(R.id.iv_head));
        }
    }


}
