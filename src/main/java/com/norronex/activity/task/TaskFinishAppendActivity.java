/*
 * Follow-up screen for a finished task where the worker records a charge and co-workers for each
 * task tag. It loads the task's tags and inflates one block per tag, or a single untagged block
 * when none come back. Four parallel lists, peopleLayouts, rewardMenus, staffMenus and
 * appendTaskParams, are indexed by block position. Each block's menus start a child screen with a
 * base request code plus the block index, and onActivityResult subtracts the base to find the
 * block and update its param and views. Submitting posts every param at once, and only if some
 * block has a charge or a partner.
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

/**
 * 社区维修 任务完成后，再次提交任务，报收费
 */
public class TaskFinishAppendActivity extends BaseActivity {
    private String taskNo;
    private View rightBtn;
    private LinearLayout taskTagLayout;
    /**
     * These lists are filled together in getTaskTags, so index i in each refers to the same tag
     * block.
     */
    private List<LinearLayout> peopleLayouts;
    private List<BlockMenuItem> rewardMenus;
    private List<BlockMenuItem> staffMenus;
    private List<AppendTaskParam> appendTaskParams;
    private String projectCode;
    /**
     * Reward codes run from 100 and staff codes from 200, each plus the block index; the split
     * holds while there are fewer than 100 blocks.
     */
    private final static int REWARD_REQUEST_CODE = 100;
    private final static int STAFF_REQUEST_CODE = 200;

    /**
     * The lists are created at construction, so they exist before onCreate and the asynchronous
     * tag callback.
     */
    public TaskFinishAppendActivity() {
        peopleLayouts = new ArrayList<>();
        rewardMenus = new ArrayList<>();
        staffMenus = new ArrayList<>();
        appendTaskParams = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_finish_append);
        rightBtn = findViewById(R.id.btn_right);
        dialog.setCancelable(false);
        setRightBtnText(getString(R.string.btn_submit));
        setTitleCenter();
        setTitle(getString(R.string.title_task_finish_append));
        taskTagLayout = (LinearLayout) findViewById(R.id.taskTagLayout);

        taskNo = getIntent().getStringExtra("taskNo");
        TasksResponse.Task task = (TasksResponse.Task) getIntent().getSerializableExtra("task");
        // Only the project code is kept; it is passed to the staff search.
        projectCode = task.project_code;

        getTaskTags();
    }

    /**
     * Requests this task's tags and builds one input block per tag inside taskTagLayout.
     */
    private void getTaskTags() {
        HttpCall.getApiService().getTaskTags(taskNo)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<TaskTagResult>>(this) {
                    @Override
                    public void onSuccess(List<TaskTagResult> taskTagResults) {
                        // An empty or null reply is replaced by one blank tag, so the screen still
                        // offers a single block to fill.
                        if (taskTagResults == null || taskTagResults.isEmpty()) {
                            taskTagResults = new ArrayList<>();
                            TaskTagResult taskTagResult = new TaskTagResult();
                            taskTagResults.add(taskTagResult);
                        }
                        for (TaskTagResult taskTagResult : taskTagResults) {
                            View block = getLayoutInflater().inflate(R.layout.block_task_append, null);
                            TextView taskTagTv = (TextView) block.findViewById(R.id.taskTagTv);
                            taskTagTv.setText(taskTagResult.getName());

                            AppendTaskParam appendTaskParam = new AppendTaskParam();
                            appendTaskParam.setRmTaskTag(taskTagResult.getCode());

                            peopleLayouts.add((LinearLayout) block.findViewById(R.id.peopleLayout));
                            BlockMenuItem rewardMenu = (BlockMenuItem) block.findViewById(R.id.menuReward);
                            rewardMenus.add(rewardMenu);
                            rewardMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The block is found from the clicked view's position in
                                    // rewardMenus.
                                    int index = rewardMenus.indexOf(view);
                                    float paid = appendTaskParams.get(index).getPaid();
                                    String paidNo = appendTaskParams.get(index).getPaidNo();
                                    Intent intent = new Intent(TaskFinishAppendActivity.this, TaskRewardHourActivity.class);
                                    // A zero charge counts as not yet set, so the reward screen
                                    // starts empty; otherwise a value such as 12.5 is passed as
                                    // "12.5".
                                    intent.putExtra("data", paid == 0 ? null : paid + "");
                                    intent.putExtra("billNo", paidNo);
                                    // For example, the second block uses request code 101.
                                    startActivityForResult(intent, REWARD_REQUEST_CODE + index);
                                }
                            });

                            BlockMenuItem staffMenu = (BlockMenuItem) block.findViewById(R.id.menuStaff);
                            staffMenus.add(staffMenu);
                            staffMenu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int index = staffMenus.indexOf(view);
                                    List<AppendTaskParam.PartnerBean> partner = appendTaskParams.get(index).getPartner();
                                    if (partner == null) {
                                        partner = new ArrayList<>();
                                    }
                                    Intent intent = new Intent(TaskFinishAppendActivity.this, TaskTeamSearchActivity.class);
                                    intent.putExtra("projectCode", projectCode);
                                    ArrayList<Integer> staffIds = new ArrayList<>();
                                    // staffIds holds the current staff's id followed by each
                                    // existing partner's id.
                                    staffIds.add(dao.getStaffMe().getId());
                                    int total_task_hour_percent = 0;
                                    for (AppendTaskParam.PartnerBean p : partner) {
                                        staffIds.add(p.getStaffId());
                                        total_task_hour_percent += p.getWorkHourPercent();
                                    }
                                    // Example: partners at 60 and 40 total 100, so only a toast
                                    // shows; a total of 60 is passed on and the search opens. The
                                    // current user's own share isn't counted.
                                    if (total_task_hour_percent == 100) {
                                        ToastUtil.toast("比例总和已经为 100%");
                                    } else {
                                        intent.putExtra("total_task_hour_percent", total_task_hour_percent);
                                        intent.putExtra("staffIds", staffIds);
                                        startActivityForResult(intent, STAFF_REQUEST_CODE + index);
                                    }
                                }
                            });

                            // Added after the listeners are set up, which keeps this list aligned
                            // with the view lists at the same index.
                            appendTaskParams.add(appendTaskParam);
                            taskTagLayout.addView(block);
                        }
                    }
                });
    }


    /**
     * Sends the params of all blocks together, including blocks where nothing was filled in.
     */
    private void postTaskAdditional() {
        HttpCall.getApiService().postAppendTask(taskNo, appendTaskParams)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(this) {

                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        ToastUtil.toastSuccess(getString(R.string.submit_suc));
                        Intent intent = new Intent(TaskFinishAppendActivity.this, NewHomeActivity.class);
                        // The home screen receives the task list's class name under "goActivity".
                        intent.putExtra("goActivity", TaskListActivity.class.getName());
                        startActivity(intent);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Staff codes are checked first, because codes of 200 and above also satisfy the
            // reward test.
            if (requestCode >= STAFF_REQUEST_CODE) {
                int index = requestCode - STAFF_REQUEST_CODE;
                List<AppendTaskParam.PartnerBean> partner = appendTaskParams.get(index).getPartner();
                if (partner == null) {
                    partner = new ArrayList<>();
                }
                AppendTaskParam.PartnerBean p = new AppendTaskParam.PartnerBean();
                StaffsOfProjectsResponse.Staff staff = (StaffsOfProjectsResponse.Staff) data.getSerializableExtra("staff");
                // The partner's percentage defaults to 0 when the extra is missing.
                int hour = data.getIntExtra("percentHour", 0);
                p.setStaffId(staff.id);
                p.setWorkHourPercent(hour);
                partner.add(p);

                View item = getLayoutInflater().inflate(R.layout.adapter_item_team, null);
                ImageView headImgIv = (ImageView) item.findViewById(R.id.iv_head_img);
                TextView nameTv = (TextView) item.findViewById(R.id.tv_name);
                TextView jobTv = (TextView) item.findViewById(R.id.tv_job);
                ImageView removeIv = (ImageView) item.findViewById(R.id.iv_remove);
                removeIv.setVisibility(View.VISIBLE);

                // The bean is stored on the remove icon, so a click removes exactly that partner.
                removeIv.setTag(p);
                ImageLoader.getInstance()
                        .displayImage(staff.avatar_url, headImgIv, MyDisplayImageOptions
                                .getInstance().getAvatarOptions());
                nameTv.setText(staff.fullname);
                jobTv.setText("工时比例:" + p.getWorkHourPercent() + "%");
                removeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 移除
                        AppendTaskParam.PartnerBean p = (AppendTaskParam.PartnerBean) v.getTag();
                        peopleLayouts.get(index).removeView(item);
                        // This relies on setPartner below having attached the list before any
                        // remove click can happen.
                        appendTaskParams.get(index).getPartner().remove(p);
                    }
                });
                // Attaching the list makes the new bean visible through getPartner, which the
                // remove handler and the next staff click both read.
                appendTaskParams.get(index).setPartner(partner);
                peopleLayouts.get(index).addView(item);
            } else if (requestCode >= REWARD_REQUEST_CODE) {
                int index = requestCode - REWARD_REQUEST_CODE;
                // The reward screen returns the amount as a string, for example "30", which is
                // shown as "30元" and stored as 30.0; it must be numeric for parseFloat.
                String reward = data.getStringExtra("data");
                rewardMenus.get(index).setExtendText(reward + "元");
                appendTaskParams.get(index).setPaid(Float.parseFloat(reward));
                appendTaskParams.get(index).setPaidNo(data.getStringExtra("billNo"));
            }
        }
    }

    /**
     * Treats null the same as empty, because getPartner stays null until a partner is added.
     */
    private boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    @Override
    public void onRightBtnClick(View view) {
        boolean canPost = false;
        for (AppendTaskParam appendTaskParam : appendTaskParams) {
            // One filled block is enough; for example, with three blocks where only the third has
            // a charge of 50, all three are posted.
            if (!isListEmpty(appendTaskParam.getPartner()) || appendTaskParam.getPaid() != 0) {
                canPost = true;
                break;
            }
        }
        if (canPost) {
            postTaskAdditional();
        } else {
            ToastUtil.toast("任务收费或成员必须填写");
        }
    }
}
