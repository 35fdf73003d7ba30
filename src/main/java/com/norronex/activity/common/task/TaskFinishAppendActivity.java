/*
 * Shows the extra work done for a finished task and submits it, one block per task tag. Each block
 * records a paid amount with its bill number and a list of partner staff with work-hour
 * percentages. The tags are fetched first, then one block is inflated for each tag. Each block's
 * reward and staff menus start picker screens. Their results come back through onActivityResult
 * and are written into the matching AppendTaskParam. The submit button posts all parameters
 * together and then goes back to MainPageActivity.
 */
package com.norronex.activity.common.task;

import android.annotation.SuppressLint;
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

public class TaskFinishAppendActivity extends BaseActivity {

    /**
     * These are base request codes, and the tag's position is added to them so a result can be
     * routed back to its block. For example, the reward menu of the third tag (index 2) starts
     * request 102, and the staff menu of the second tag (index 1) starts request 201.
     */
    private static final int REWARD_REQUEST_CODE = 100;
    private static final int STAFF_REQUEST_CODE = 200;

    /**
     * The four lists are filled together, one entry per tag in the same loop pass. So a single
     * index refers to the same tag's people layout, reward menu, staff menu and submission
     * parameter.
     */
    private List<LinearLayout> peopleLayouts = new ArrayList<>();
    private List<BlockMenuItem> rewardMenus = new ArrayList<>();
    private List<BlockMenuItem> staffMenus = new ArrayList<>();

    private List<AppendTaskParam> appendTaskParams = new ArrayList<>();

    private LinearLayout taskTagLayout;

    private View rightBtn;

    private String taskNo;
    private String projectCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_finish_append);
        rightBtn = findViewById(R.id.btn_right);
        dialog.setCancelable(false);
        setRightBtnText(getString(R.string.btn_submit));
        setTitleCenter();
        setTitle(getString(R.string.title_task_finish_append));

        taskTagLayout = findViewById(R.id.taskTagLayout);

        // The task number comes from its own extra, while the project code is read from the
        // serialized task extra. The staff picker needs that project code later.
        taskNo = getIntent().getStringExtra("taskNo");
        TasksResponse.Task task = (TasksResponse.Task) getIntent().getSerializableExtra("task");
        projectCode = task.project_code;
        getTaskTags();
    }

    /**
     * Fetches the task's tags and inflates one block per tag into taskTagLayout, then wires that
     * block's reward and staff menus to its position.
     */
    private void getTaskTags() {
        HttpCall.getApiService().getTaskTags(taskNo)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<TaskTagResult>>(this) {
                    @Override
                    public void onSuccess(List<TaskTagResult> models) {
                        // If the server returns null or no tags, one default TaskTagResult is used
                        // so the screen still offers a block to fill in.
                        if (models == null || models.isEmpty()) {
                            models = new ArrayList<>();
                            models.add(new TaskTagResult());
                        }
                        for (final TaskTagResult model : models) {
                            View view = getLayoutInflater().inflate(R.layout.block_task_append, null);
                            TextView taskTagTv = view.findViewById(R.id.taskTagTv);
                            taskTagTv.setText(model.getName());
                            AppendTaskParam appendTaskParam = new AppendTaskParam();
                            appendTaskParam.setRmTaskTag(model.getCode());
                            peopleLayouts.add((LinearLayout) view.findViewById(R.id.peopleLayout));

                            BlockMenuItem kouhe = (BlockMenuItem) view.findViewById(R.id.menuReward);
                            rewardMenus.add(kouhe);
                            kouhe.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The position is found from the clicked view's place in
                                    // rewardMenus. That place matches the tag's entry in
                                    // appendTaskParams.
                                    int index = rewardMenus.indexOf(view);
                                    float paid = appendTaskParams.get(index).getPaid();
                                    String paidNo = appendTaskParams.get(index).getPaidNo();
                                    Intent intent = new Intent(TaskFinishAppendActivity.this, TaskRewardHourActivity.class);
                                    // A paid amount of 0 counts as not set, so no prefilled value
                                    // is passed. Any other amount is sent as text, for example
                                    // 12.5 as "12.5", together with the stored bill number.
                                    intent.putExtra("data", paid == 0 ? null : paid + "");
                                    intent.putExtra("billNo", paidNo);
                                    startActivityForResult(intent, REWARD_REQUEST_CODE + index);
                                }
                            });

                            BlockMenuItem staffItem = (BlockMenuItem) view.findViewById(R.id.menuStaff);
                            staffMenus.add(staffItem);
                            staffItem.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    int index = staffMenus.indexOf(view);
                                    List<AppendTaskParam.PartnerBean> partnerBeans = appendTaskParams.get(index).getPartner();
                                    // A tag with no partners yet has a null list, which is treated
                                    // as empty so the loop below adds nothing.
                                    if (partnerBeans == null) {
                                        partnerBeans = new ArrayList<>();
                                    }
                                    int totalTaskHourPercent = 0;

                                    Intent intent = new Intent(TaskFinishAppendActivity.this, TaskTeamSearchActivity.class);
                                    intent.putExtra("projectCode", projectCode);
                                    ArrayList<Integer> staffIds = new ArrayList<>();
                                    // The id list starts with the current user's own id, followed
                                    // by each partner already added for this tag.
                                    staffIds.add(dao.getStaffMe().getId());
                                    for (AppendTaskParam.PartnerBean bean : partnerBeans) {
                                        staffIds.add(bean.getStaffId());
                                        totalTaskHourPercent += bean.getWorkHourPercent();
                                    }
                                    // The percentages are summed across partners. For example,
                                    // partners at 40 and 60 give 100, so a toast reports that the
                                    // total is already 100% and no picker opens. With a single
                                    // partner at 30, the picker receives 30.
                                    if (totalTaskHourPercent == 100) {
                                        ToastUtil.toast("比例总和已经为 100%");
                                        return;
                                    }
                                    intent.putExtra("total_task_hour_percent", totalTaskHourPercent);
                                    intent.putExtra("staffIds", staffIds);

                                    startActivityForResult(intent, STAFF_REQUEST_CODE + index);
                                }
                            });

                            // The parameter is added in the same pass as the menus, which keeps
                            // the indexes aligned. The click listeners only read it later, when a
                            // menu is tapped.
                            appendTaskParams.add(appendTaskParam);

                            taskTagLayout.addView(view);
                        }
                    }
                });
    }


    /**
     * Posts the whole appendTaskParams list for this task. On success it shows a toast and opens
     * MainPageActivity. That opens on its task tab when the app-wide isTask flag is set; otherwise
     * TaskListActivity's class name is passed as goActivity.
     */
    private void postTaskAdditional() {

        HttpCall.getApiService().postAppendTask(taskNo, appendTaskParams)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        ToastUtil.toastSuccess(getString(R.string.submit_suc));
                        if (AppInstance.getInstance().isTask) {
                            Intent intent = new Intent(TaskFinishAppendActivity.this, MainPageActivity.class)
                                    .putExtra("task", true)
                                    .putExtra("tab", R.id.task);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(TaskFinishAppendActivity.this,
                                    MainPageActivity.class);
                            intent.putExtra("goActivity", TaskListActivity.class.getName());
                            startActivity(intent);
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as backing out of a picker, leave every block
        // unchanged.
        if (resultCode == RESULT_OK) {
            // The staff range is tested first because staff codes of 200 and above would also pass
            // the reward test. So 201 maps to staff index 1, and 102 maps to reward index 2.
            if (requestCode >= STAFF_REQUEST_CODE) {
                final int index = requestCode - STAFF_REQUEST_CODE;
                // A null partner list is replaced by a new one here, and the line that calls
                // setPartner stores it back on the tag's parameter.
                List<AppendTaskParam.PartnerBean> partners = appendTaskParams.get(index).getPartner();
                if (partners == null) {
                    partners = new ArrayList<>();
                }
                StaffsOfProjectsResponse.Staff staff = (StaffsOfProjectsResponse.Staff) data.getSerializableExtra("staff");
                int percentHour = data.getIntExtra("percentHour", 0);
                // Each picked staff member becomes a PartnerBean holding the staff id and the
                // percentHour extra, which defaults to 0 when absent.
                AppendTaskParam.PartnerBean bean = new AppendTaskParam.PartnerBean();
                bean.setStaffId(staff.id);
                bean.setWorkHourPercent(percentHour);
                partners.add(bean);

                // Each partner gets a row in its tag's people layout showing the avatar, the name
                // and the work-hour percentage.
                @SuppressLint("InflateParams")
                final View item = getLayoutInflater().inflate(R.layout.adapter_item_team, null);
                ImageView avatarIv = (ImageView) item.findViewById(R.id.iv_head_img);
                TextView nameTv = (TextView) item.findViewById(R.id.tv_name);
                TextView postTv = (TextView) item.findViewById(R.id.tv_job);
                ImageView deleteIv = (ImageView) item.findViewById(R.id.iv_remove);
                deleteIv.setVisibility(View.VISIBLE);
                // The bean is kept as the delete icon's tag so the click handler removes exactly
                // this partner from both the layout and the list.
                deleteIv.setTag(bean);

                ImageLoader.getInstance().displayImage(staff.avatar_url, avatarIv,
                        MyDisplayImageOptions.getInstance().getAvatarOptions());
                nameTv.setText(staff.fullname);
                postTv.setText("工时比例:" + bean.getWorkHourPercent() + "%");
                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppendTaskParam.PartnerBean partnerBean = (AppendTaskParam.PartnerBean) v.getTag();
                        // After a removal, the next time the staff menu opens it recomputes the
                        // percentage total from the shorter list.
                        peopleLayouts.get(index).removeView(item);
                        appendTaskParams.get(index).getPartner().remove(partnerBean);
                    }
                });
                appendTaskParams.get(index).setPartner(partners);
                peopleLayouts.get(index).addView(item);

            } else if (requestCode >= REWARD_REQUEST_CODE) {
                // The amount string is shown with a yuan suffix and parsed into paid, and the
                // returned bill number is stored beside it.
                int index = requestCode - REWARD_REQUEST_CODE;
                String reward = data.getStringExtra("data");
                rewardMenus.get(index).setExtendText(reward + "元");
                appendTaskParams.get(index).setPaid(Float.parseFloat(reward));
                appendTaskParams.get(index).setPaidNo(data.getStringExtra("billNo"));
            }
        }
    }


    /**
     * Null and empty partner lists both count as having no partners.
     */
    private boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    @Override
    public void onRightBtnClick(View v) {
        // Submission goes ahead once any tag has at least one partner or a nonzero paid amount.
        // With two tags where only the second has paid 20, the loop skips the first, stops at the
        // second and submits. If every tag is empty, a toast asks for a fee or members.
        boolean isOk = false;
        for (AppendTaskParam param : appendTaskParams) {
            if (isListEmpty(param.getPartner()) && param.getPaid() == 0) {
                continue;
            } else {
                isOk = true;
                break;
            }
        }
        if (isOk) {
            postTaskAdditional();
        } else {
            ToastUtil.toast("任务收费或成员必须填写");
        }
    }

}
