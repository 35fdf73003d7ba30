/*
 * Lets the user add cooperating staff, each with a work-hour percentage, to every tag of a task
 * and then submit the list. getTaskTags loads the tags and builds one block per tag. For each tag
 * it appends to appendTaskParams, peopleLayouts and staffMenus in the same iteration, so index i
 * refers to the same tag in all three. Picking staff starts TaskTeamSearchActivity with request
 * code STAFF_REQUEST_CODE + index, and onActivityResult recovers the index from that code to
 * attach the partner. Submitting requires at least one partner on any tag.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.http.response.StaffsOfProjectsResponse;
import com.norronex.http.response.TasksResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.AppendTaskParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.TaskTagResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class TaskAddOperatorActivity extends BaseActivity {
    /**
     * Request-code bases, with the tag index added on top: codes from 100 to 199 are rewards and
     * codes of 200 and up are staff picks, e.g. a staff pick for the third tag uses 202, giving
     * index 2.
     */
    private static final int REWARD_REQUEST_CODE = 100;
    private static final int STAFF_REQUEST_CODE = 200;
    private LinearLayout taskTagLayout;
    private String taskNo;
    private String projectCode;
    /**
     * These three lists are parallel; entry i of each belongs to the i-th tag block added to
     * taskTagLayout.
     */
    private List<AppendTaskParam> appendTaskParams = new ArrayList<>();
    private List<LinearLayout> peopleLayouts = new ArrayList<>();
    private List<BlockMenuItem> staffMenus = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_add_operator);
        dialog.setCancelable(false);
        setRightBtnText(getString(R.string.btn_submit));
        setTitleCenter();
        setTitle(getString(R.string.title_task_finish_append));
        taskTagLayout = (LinearLayout) findViewById(R.id.taskTagLayout);
        taskNo = getIntent().getStringExtra("taskNo");
        TasksResponse.Task task = (TasksResponse.Task) getIntent().getSerializableExtra("task");
        // The project code comes from the serialized "task" extra and is passed on to the staff
        // search screen.
        projectCode = task.project_code;
        getTaskTags();
    }

    private void getTaskTags() {
        HttpCall.getApiService().getTaskTags(taskNo)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<TaskTagResult>>(this) {
                    @Override
                    public void onSuccess(List<TaskTagResult> taskTagResults) {
                        // A null or empty tag list is replaced by one TaskTagResult from the
                        // no-arg constructor, so a single block is still shown.
                        if (taskTagResults == null || taskTagResults.isEmpty()) {
                            taskTagResults = new ArrayList<>();
                            taskTagResults.add(new TaskTagResult());
                        }
                        for (TaskTagResult taskTagResult : taskTagResults) {
                            View taskTagView = getLayoutInflater().inflate(R.layout.block_task_add_operator, null);
                            ((TextView) taskTagView.findViewById(R.id.taskTagTv)).setText(taskTagResult.getName());
                            final AppendTaskParam appendTaskParam = new AppendTaskParam();
                            appendTaskParam.setRmTaskTag(taskTagResult.getCode());
                            peopleLayouts.add((LinearLayout) taskTagView.findViewById(R.id.peopleLayout));
                            BlockMenuItem staffMenu = (BlockMenuItem) taskTagView.findViewById(R.id.menuStaff);
                            staffMenus.add(staffMenu);
                            staffMenu.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // The index is found by the clicked view's identity; it
                                    // matches appendTaskParams because both lists gain their
                                    // entries in the same loop iteration.
                                    int index = staffMenus.indexOf(view);
                                    List<AppendTaskParam.PartnerBean> partnerBeans
                                            = appendTaskParams.get(index).getPartner();
                                    if (partnerBeans == null)
                                        partnerBeans = new ArrayList<>();
                                    Intent intent = new Intent(TaskAddOperatorActivity.this, TaskTeamSearchActivity.class);
                                    intent.putExtra("projectCode", projectCode);
                                    ArrayList<Integer> staffIds = new ArrayList<>();
                                    // The current user's id goes first, followed by the id of each
                                    // partner already chosen for this tag, all sent as staffIds.
                                    staffIds.add(dao.getStaffMe().getId());
                                    // Percentages of this tag's partners are summed. E.g. 60+40 =
                                    // 100 shows the toast and opens nothing, while 60+30 = 90 is
                                    // passed on as total_task_hour_percent.
                                    int totalWorkHourPercent = 0;
                                    for (AppendTaskParam.PartnerBean partnerBean : partnerBeans) {
                                        staffIds.add(partnerBean.getStaffId());
                                        totalWorkHourPercent += partnerBean.getWorkHourPercent();
                                    }
                                    if (totalWorkHourPercent == 100) {
                                        ToastUtil.toast("比例总和已经为 100%");
                                        return;
                                    }
                                    intent.putExtra("total_task_hour_percent", totalWorkHourPercent);
                                    intent.putExtra("staffIds", staffIds);
                                    // the tag index is carried in the request code
                                    startActivityForResult(intent, STAFF_REQUEST_CODE + index);
                                }
                            });
                            appendTaskParams.add(appendTaskParam);
                            taskTagLayout.addView(taskTagView);
                        }
                    }
                });
    }

    private void postTaskAdditional() {
        // The whole list is posted, including tags that have no partner.
        HttpCall.getApiService().postAppendTask(taskNo, appendTaskParams)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult data) {
                        ToastUtil.toastSuccess(getString(R.string.submit_suc));
                        if (AppInstance.getInstance().isTask) {
                            Intent intent = new Intent(TaskAddOperatorActivity.this, MainPageActivity.class).putExtra("task", true).putExtra("tab", R.id.task);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(TaskAddOperatorActivity.this, MainPageActivity.class);
                            intent.putExtra("goActivity", TaskListActivity.class.getName());
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The staff range is tested first because staff codes are also at least
            // REWARD_REQUEST_CODE.
            if (requestCode >= STAFF_REQUEST_CODE) {
                final int index = requestCode - STAFF_REQUEST_CODE;
                List<AppendTaskParam.PartnerBean> partnerBeans =
                        appendTaskParams.get(index).getPartner();
                // A tag without partners gets a new list, which is stored on the param at the
                // setPartner call below.
                if (partnerBeans == null)
                    partnerBeans = new ArrayList<>();
                final AppendTaskParam.PartnerBean partnerBean = new AppendTaskParam.PartnerBean();
                StaffsOfProjectsResponse.Staff staff = (StaffsOfProjectsResponse.Staff)
                        data.getSerializableExtra("staff");
                // A missing "percentHour" extra counts as 0%.
                int workHourPercent = data.getIntExtra("percentHour", 0);
                partnerBean.setStaffId(staff.id);
                partnerBean.setWorkHourPercent(workHourPercent);
                partnerBeans.add(partnerBean);
                final View childUser = getLayoutInflater().inflate(R.layout.adapter_item_team, null);
                final ImageView headImg = (ImageView) childUser.findViewById(R.id.iv_head_img);
                final TextView tvName = (TextView) childUser.findViewById(R.id.tv_name);
                final TextView tvJob = (TextView) childUser.findViewById(R.id.tv_job);
                final ImageView removeIv = (ImageView) childUser.findViewById(R.id.iv_remove);
                removeIv.setVisibility(View.VISIBLE);
                // The bean is kept on the remove icon so the click handler deletes that exact
                // partner from the tag's list.
                removeIv.setTag(partnerBean);
                ImageLoader.getInstance().displayImage(staff.avatar_url, headImg,
                        MyDisplayImageOptions.getInstance().getAvatarOptions());
                tvName.setText(staff.fullname);
                tvJob.setText("工时比例:" + partnerBean.getWorkHourPercent() + "%");
                removeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppendTaskParam.PartnerBean partnerBean =
                                (AppendTaskParam.PartnerBean) v.getTag();
                        // Both the row view and the partner entry are removed, so the next
                        // percentage sum leaves that partner out.
                        peopleLayouts.get(index).removeView(childUser);
                        appendTaskParams.get(index).getPartner().remove(partnerBean);
                    }
                });
                appendTaskParams.get(index).setPartner(partnerBeans);
                peopleLayouts.get(index).addView(childUser);
            } else if (requestCode >= REWARD_REQUEST_CODE) {
                // The reward text is parsed with Float.parseFloat, which throws if the text is not
                // a number.
                int index = requestCode - REWARD_REQUEST_CODE;
                String rewardText = data.getStringExtra("data");
                appendTaskParams.get(index).setPaid(Float.parseFloat(rewardText));
                appendTaskParams.get(index).setPaidNo(data.getStringExtra("billNo"));
            }
        }
    }

    private boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    @Override
    public void onRightBtnClick(View view) {
        // The submit button posts the list only when at least one tag has a non-null, non-empty
        // partner list; otherwise a toast asks for members.
        boolean isHasPartner = false;
        for (AppendTaskParam appendTaskParam : appendTaskParams) { //单个标签也可以提交
            if (!isListEmpty(appendTaskParam.getPartner())) {
                isHasPartner = true;
                break;
            }
        }
        if (isHasPartner) {
            postTaskAdditional();
        } else {
            ToastUtil.toast("成员必须填写");
        }
    }
}
