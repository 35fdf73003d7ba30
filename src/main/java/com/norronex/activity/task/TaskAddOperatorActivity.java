/*
 * Lets the user add staff, each with a share of work hours, to every tag of a finished task, and
 * submit them all as one request. onCreate reads the task number and project code, then
 * getTaskTags builds one block per tag. Three lists (peopleLayouts, staffMenus, appendTaskParams)
 * are filled in the same order, so one index names a tag's layout, its menu and its request entry.
 * Picking staff goes through TaskTeamSearchActivity with a request code that carries that index,
 * and onActivityResult decodes it to update the matching entry. onRightBtnClick submits through
 * postTaskAdditional once any tag has a partner.
 */
package com.norronex.activity.task;

import com.norronex.activity.common.task.TaskListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.login.NewHomeActivity;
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

    private LinearLayout taskTagLayout;
    private String projectCode;
    private String taskNo;
    /**
     * Request codes are a base plus the tag index, so the tag at index 2 picks staff with 202.
     * onActivityResult tests the staff base first, so reward codes decode correctly only while the
     * index stays below 100.
     */
    private static final int STAFF_REQUEST_CODE = 200;
    private static final int REWARD_REQUEST_CODE = 100;
    /**
     * Kept parallel to staffMenus and appendTaskParams: entry i of each list belongs to the i-th
     * tag block.
     */
    private List<LinearLayout> peopleLayouts = new ArrayList<>();
    private List<BlockMenuItem> staffMenus = new ArrayList<>();
    private List<AppendTaskParam> appendTaskParams = new ArrayList<>();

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
        // The "task" extra must be present, since its project code is read at once; that code is
        // later sent to the staff search as "projectCode".
        TasksResponse.Task task = (TasksResponse.Task) getIntent().getSerializableExtra("task");
        projectCode = task.project_code;
        getTaskTags();
    }

    /**
     * 获取任务标签（指标）
     */
    private void getTaskTags() {
        HttpCall.getApiService().getTaskTags(taskNo).compose(RxObservableUtils.<List<TaskTagResult>>applySchedulers2())
                .subscribe(new BaseObserver<List<TaskTagResult>>(this) {
                    @Override
                    public void onSuccess(List<TaskTagResult> taskTagResults) {
                        // With no tags, the server result is replaced by one freshly constructed
                        // TaskTagResult, so the screen still shows a single block whose name and
                        // code come from that default object.
                        if (taskTagResults == null || taskTagResults.isEmpty()) {
                            taskTagResults = new ArrayList<>();
                            TaskTagResult taskTagResult = new TaskTagResult();
                            taskTagResults.add(taskTagResult);
                        }
                        for (final TaskTagResult taskTagResult : taskTagResults) {
                            View block = getLayoutInflater().inflate(R.layout.block_task_add_operator, null);
                            TextView taskTagTv = (TextView) block.findViewById(R.id.taskTagTv);
                            taskTagTv.setText(taskTagResult.getName());
                            AppendTaskParam appendTaskParam = new AppendTaskParam();
                            // Each block's request entry is keyed by the tag code; partners and
                            // payment are filled in later by onActivityResult.
                            appendTaskParam.setRmTaskTag(taskTagResult.getCode());
                            peopleLayouts.add((LinearLayout) block.findViewById(R.id.peopleLayout));
                            BlockMenuItem staffMenu = block.findViewById(R.id.menuStaff);
                            staffMenus.add(staffMenu);
                            staffMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // indexOf finds this menu's position, which equals the tag's
                                    // index in appendTaskParams because both lists are appended in
                                    // the same loop pass, before any click can happen.
                                    int index = staffMenus.indexOf(v);
                                    List<AppendTaskParam.PartnerBean> partner = appendTaskParams.get(index).getPartner();
                                    // A null partner list is replaced here by a local empty list
                                    // used only for counting; it is not stored back.
                                    if (partner == null) {
                                        partner = new ArrayList<>();
                                    }
                                    Intent intent = new Intent(TaskAddOperatorActivity.this, TaskTeamSearchActivity.class);
                                    intent.putExtra("projectCode", projectCode);
                                    // The current user's id and every chosen partner's id go to
                                    // the search screen as staffIds, along with the running
                                    // percentage total; for example, partners at 30% and 50% send
                                    // 80.
                                    ArrayList<Integer> staffIds = new ArrayList<>();
                                    staffIds.add(dao.getStaffMe().getId());
                                    int total_task_hour_percent = 0;
                                    for (AppendTaskParam.PartnerBean p : partner) {
                                        staffIds.add(p.getStaffId());
                                        total_task_hour_percent += p.getWorkHourPercent();
                                    }
                                    // Once the shares add up to exactly 100, no more staff can be
                                    // picked; any other total still opens the search.
                                    if (total_task_hour_percent == 100) {
                                        ToastUtil.toast("比例总和已经为 100%");
                                    } else {
                                        intent.putExtra("total_task_hour_percent", total_task_hour_percent);
                                        intent.putExtra("staffIds", staffIds);
                                        // The request code is index plus STAFF_REQUEST_CODE, so
                                        // the first tag uses 200, and onActivityResult can find
                                        // the tag again from it.
                                        startActivityForResult(intent, index + STAFF_REQUEST_CODE);
                                    }
                                }
                            });
                            // Added after the listener is set but before the block is shown, which
                            // keeps the three lists aligned.
                            appendTaskParams.add(appendTaskParam);
                            taskTagLayout.addView(block);
                        }
                    }
                });
    }

    /**
     * 提交数据
     */
    private void postTaskAdditional() {
        // Sends every entry, including tags that have no partners; on success the home screen
        // opens with "goActivity" naming TaskListActivity.
        HttpCall.getApiService().postAppendTask(taskNo, appendTaskParams).compose(RxObservableUtils.<EasyResult>applySchedulers2()).subscribe(new BaseObserver<EasyResult>(this) {
            @Override
            public void onSuccess(EasyResult easyResult) {
                ToastUtil.toastSuccess(getString(R.string.submit_suc));
                Intent intent = new Intent(TaskAddOperatorActivity.this, NewHomeActivity.class);
                intent.putExtra("goActivity", TaskListActivity.class.getName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode >= STAFF_REQUEST_CODE) {
                // Decodes the tag index from the request code, for example 201 gives 1.
                final int index = requestCode - STAFF_REQUEST_CODE;
                List<AppendTaskParam.PartnerBean> partner = appendTaskParams.get(index).getPartner();
                if (partner == null) {
                    partner = new ArrayList<>();
                }

                AppendTaskParam.PartnerBean p = new AppendTaskParam.PartnerBean();
                // The result must carry a "staff" object; a missing "percentHour" counts as 0%.
                StaffsOfProjectsResponse.Staff staff = (StaffsOfProjectsResponse.Staff) data.getSerializableExtra("staff");
                int hour = data.getIntExtra("percentHour", 0);

                p.setStaffId(staff.id);
                p.setWorkHourPercent(hour);
                partner.add(p);

                final View item = getLayoutInflater().inflate(R.layout.adapter_item_team, null);
                ImageView headImgIv = (ImageView) item.findViewById(R.id.iv_head_img);
                TextView nameTv = (TextView) item.findViewById(R.id.tv_name);
                TextView jobTv = (TextView) item.findViewById(R.id.tv_job);
                ImageView removeIv = (ImageView) item.findViewById(R.id.iv_remove);
                removeIv.setVisibility(View.VISIBLE);
                // The bean is stored as the remove icon's tag, so the click handler removes
                // exactly this partner from the tag's list.
                removeIv.setTag(p);
                ImageLoader.getInstance().displayImage(staff.avatar_url, headImgIv, MyDisplayImageOptions.getInstance().getAvatarOptions());
                nameTv.setText(staff.fullname);
                jobTv.setText("工时比例:" + p.getWorkHourPercent() + "%");
                removeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppendTaskParam.PartnerBean p = (AppendTaskParam.PartnerBean) v.getTag();
                        peopleLayouts.get(index).removeView(item);
                        // Removes the row and the bean together, so the percentage total counted
                        // by the staff menu matches what is shown.
                        appendTaskParams.get(index).getPartner().remove(p);
                    }
                });
                // Stores the list back, which matters when it was newly created above because the
                // entry held null.
                appendTaskParams.get(index).setPartner(partner);
                peopleLayouts.get(index).addView(item);

            } else if (requestCode >= REWARD_REQUEST_CODE) {
                // Reward results decode the same way from base 100, for example 102 gives tag 2.
                int index = requestCode - REWARD_REQUEST_CODE;
                String reward = data.getStringExtra("data");
                // Float.parseFloat throws on a null or non-numeric "data" extra, so the returning
                // screen must send a number string.
                appendTaskParams.get(index).setPaid(Float.parseFloat(reward));
                appendTaskParams.get(index).setPaidNo(data.getStringExtra("billNo"));
            }
        }
    }

    /**
     * Null counts as empty, so a tag that was never given a partner also fails this check.
     */
    private boolean isListEmpty(List list) {
        if (list == null || list.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        boolean canPost = false;
        // Submission needs at least one tag with a partner; the other tags may stay empty.
        for (AppendTaskParam appendTaskParam : appendTaskParams) {
            if (!isListEmpty(appendTaskParam.getPartner())) {
                canPost = true;
                break;
            }
        }
        if (canPost) {
            postTaskAdditional();
        } else {
            ToastUtil.toast("成员必须填写");
        }
    }
}
