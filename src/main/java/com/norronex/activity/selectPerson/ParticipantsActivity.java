/*
 * Shows the participants of a schedule that arrives as the Parcelable extra "ScheduleDetailBean",
 * with the participant count in the title. When the schedule's staffId matches the logged-in
 * staff, a tips view and each participant's status appear. That same user can long-press a
 * participant to confirm its removal. A confirmed removal calls the calendar API, and on success
 * it drops the participant locally, updates the count and sends a local "action_update_schedule"
 * broadcast. Going back writes the list into the bean and returns the bean as the activity result.
 */
package com.norronex.activity.selectPerson;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.commonview.CircleImageView;
import com.norronex.programme.entitiy.ScheduleDetailBean;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ParticipantsActivity extends BaseActivity{
    /**
     * Replaced in onCreate by the bean's own participants list, so removals change that same list
     * object.
     */
    List<ScheduleDetailBean.ParticipantsBean> dataBeanList = new ArrayList<>();
    private MyAdapter myAdapter;
    private ScheduleDetailBean scheduleDetailBean;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participants);

        ButterKnife.bind(this);
        // The extra is required, because the next line dereferences it.
        scheduleDetailBean = getIntent().getParcelableExtra("ScheduleDetailBean");
        dataBeanList = scheduleDetailBean.participants;

        initViews();
    }

    protected void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is the join_number string formatted with the participant count, and it is
        // formatted again after each removal.
        getSupportActionBar().setTitle(String.format(getString(R.string.join_number), dataBeanList.size()));

        myAdapter = new MyAdapter(dataBeanList);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(com.aldemex.baseui.R.color.divider_color).marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero).size(1).build());
        mRecyclerView.setAdapter(myAdapter);

        // The organiser check compares the schedule's staffId with the id of the staff returned by
        // dao.getStaffMe(). The same check gates the tips view, the long-press dialog and the
        // status labels.
        if (scheduleDetailBean.staffId == dao.getStaffMe().getId()) {
            findViewById(R.id.tips).setVisibility(View.VISIBLE);
        }

        // The organiser check runs on every long press. The listener returns false whether or not
        // the dialog was shown.
        myAdapter.setOnItemLongClickListener((adapter, view, position) -> {

           if (scheduleDetailBean.staffId == dao.getStaffMe().getId()){

            CommonDialog commonDialog = new CommonDialog(ParticipantsActivity.this);
            commonDialog.setTitle("提示").setMessage("确定取消该参与人吗？").setNegtive("取消").setPositive("确定")
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // The position captured at long-press time picks the participant when
                            // the user confirms.
                            deleteParticipant(dataBeanList.get(position));
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    }).show();
            }
            return false;
        });

        myAdapter.notifyDataSetChanged();
    }

    public class MyAdapter extends BaseQuickAdapter<ScheduleDetailBean.ParticipantsBean, BaseViewHolder> implements LoadMoreModule {

        public MyAdapter(List<ScheduleDetailBean.ParticipantsBean> data) {
            super(R.layout.participants_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ScheduleDetailBean.ParticipantsBean item) {
            helper.setText(R.id.tv_name, item.staffName);

            String result = "";
            // Codes 1 to 4 map to fixed labels, and any other code leaves the label empty.
            switch (item.scheduleStatus) {
                case 1:
                    result = "已接受";
                    break;
                case 2:
                    result = "已待定";
                    break;
                case 3:
                    result = "已拒绝";
                    break;
                case 4:
                    result = "已删除";
                    break;
                default:
                    break;
            }

            // Status labels are visible only to the schedule's organiser.
            if (scheduleDetailBean.staffId == dao.getStaffMe().getId()) {
                helper.setVisible(R.id.status, true);
            } else {
                helper.setVisible(R.id.status, false);
            }

            helper.setText(R.id.status, result);

            // Glide is given the application context, so these loads follow the application's
            // lifecycle rather than the activity's.
            Glide.with(getApplicationContext())
                    .asBitmap()
                    .load(item.avatarUrl)
                    .placeholder(R.drawable.head_default)
                    .into((CircleImageView) helper.getView(R.id.iv_head_img));
        }
    }

    /**
     * Sends the participant's id, its staffId and the schedule's enterpriseCode. The request runs
     * on an IO thread and its callbacks run on the main thread.
     */
    final void deleteParticipant(ScheduleDetailBean.ParticipantsBean p) {
        HttpCall.getCalendarApiService().deleteParticipant(new DelParticipant(p.id, p.staffId, scheduleDetailBean.enterpriseCode))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ThirdObserver<EasyResult>(mContext, true) {
            @Override
            public void onSuccess(EasyResult result) {

                // Runs only after the server confirms the removal. The local list, its adapter and
                // the title count are then updated together, so 5 participants become 4.
                ParticipantsActivity.this.dataBeanList.remove(p);
                myAdapter.notifyDataSetChanged();
                getSupportActionBar().setTitle(String.format(getString(R.string.join_number), dataBeanList.size()));

                Intent intent = new Intent();
                intent.setAction("action_update_schedule");
                // Sent through LocalBroadcastManager, so only receivers inside this app process
                // registered for this action hear it.
                LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(intent);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    @Override
    public void onBack(View view) {
        super.onBack(view);

        scheduleDetailBean.participants = dataBeanList;

        Intent intent = new Intent();
        intent.putExtra("ScheduleDetailBean", scheduleDetailBean);
        setResult(RESULT_OK, intent);
        finish();
    }
}
