/*
 * Shows a list of people, either learners or mentors depending on the launch extras, and returns
 * the tapped one to the caller. onCreate reads the extras, connects the adapter to peopleList and
 * picks one of three requests. With IS_STUDENT set and START_TYPE_CODE equal to "tutor_apply", it
 * calls getMentorStudents; with IS_STUDENT set and any other START_TYPE_CODE,
 * getMentorLearningStudents; without IS_STUDENT, getMentors. Each successful response replaces
 * peopleList through display. The result returns the caller's POSITION value unchanged, together
 * with the chosen person.
 */
package com.norronex.activity.mentor;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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

/**
 * 专家辅导选择学生
 */
public class SelectMentorStudentActivity extends BaseActivity implements IActivityToolbar {
    /**
     * Intent extra keys shared with callers, for both the launch and the result.
     */
    public static final String IS_STUDENT = "IS_STUDENT";
    public static final String POSITION = "POSITION";
    public static final String PROJECT_CODE = "PROJECT_CODE";
    public static final String TUTOR_MANAGE_ID = "TUTOR_MANAGE_ID";
    public static final String SELECTED_PERSON = "SELECTED_PERSON";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private List<HandoverPersonResult> peopleList = new ArrayList<>();
    private QuickAdapter quickAdapter;
    private String projectCode;
    private int tutorManageId;
    private int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_select_mentor_student);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.bg_common).size(1).marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero).build());

        // Becomes -1 when the caller passes no POSITION; it is returned as given.
        position = getIntent().getIntExtra(POSITION,-1);
        quickAdapter = new QuickAdapter(peopleList);
        recyclerView.setAdapter(quickAdapter);
        quickAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            ((CheckableLinearLayout) view).setChecked(true);
            //返回数据
            Intent intent = new Intent();
            // this.position is the caller's POSITION extra, while the bare position in the lambda
            // is the tapped row index.
            intent.putExtra(POSITION, this.position);
            intent.putExtra(SELECTED_PERSON, peopleList.get(position));
            setResult(RESULT_OK,intent);
            finish();
        });
        projectCode = getIntent().getStringExtra(PROJECT_CODE);
        // 0 stands for "no id given"; getMentors turns it into null.
        tutorManageId = getIntent().getIntExtra(TUTOR_MANAGE_ID, 0);

        boolean isStudent = getIntent().getBooleanExtra(IS_STUDENT, false);
        if (isStudent) {
            getSupportActionBar().setTitle("学员选择");
            if ("tutor_apply".equals(getIntent().getStringExtra
                    ("START_TYPE_CODE"))) {
                //学员申请
                getStudents();
            } else {
                getLearningStudents();
            }
        } else {
            getMentors();
        }
    }

    /**
     * 辅导学员
     */
    private void getLearningStudents() {
        HttpCall.getApiService().getMentorLearningStudents()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<HandoverPersonResult>>(this) {
                    @Override
                    public void onSuccess(List<HandoverPersonResult> results) {
                        if (results != null) {
                            // A null response leaves the current list unchanged.
                            display(results);
                        }
                    }
                });
    }

    /**
     * 辅导学员
     */
    private void getStudents() {
        HttpCall.getApiService().getMentorStudents()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<HandoverPersonResult>>(this) {
                    @Override
                    public void onSuccess(List<HandoverPersonResult> results) {
                        if (results != null) {
                            display(results);
                        }
                    }
                });
    }

    /**
     * 专家列表
     */
    private void getMentors() {
        // A zero tutorManageId is sent as null instead of 0.
        HttpCall.getApiService().getMentors(tutorManageId == 0 ? null : tutorManageId)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<HandoverPersonResult>>(this) {
                    @Override
                    public void onSuccess(List<HandoverPersonResult> results) {
                        if (results != null) {
                            display(results);
                        }
                    }
                });
    }

    private void display(List<HandoverPersonResult> results) {
        // Clears and refills the adapter's own list, so a new response replaces the old rows
        // instead of adding to them.
        peopleList.clear();
        peopleList.addAll(results);
        quickAdapter.notifyDataSetChanged();
    }

    public class QuickAdapter extends BaseQuickAdapter<HandoverPersonResult, BaseViewHolder> {

        public QuickAdapter(List<HandoverPersonResult> data) {
            super(R.layout.adapter_item_select_handover_person, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HandoverPersonResult item) {
            helper.setText(R.id.tv_job, item.getDescription())
                    .setText(R.id.tv_name, item.getName());
            // Glide loads with the application context here, so the image request follows the
            // application's lifecycle rather than the activity's.
            Glide.with(getApplicationContext())
                    .load(item.getAvatarUrl())
                    .asBitmap()
                    .error(R.drawable.head_default)
                    .placeholder(R.drawable.head_default)
                    .into((ImageView) helper.getView(R.id.iv_head));
        }
    }
}
