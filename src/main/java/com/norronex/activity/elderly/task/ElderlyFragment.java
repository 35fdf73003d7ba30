/*
 * Shows one task from the host activity's task list, picked by an index kept in the fragment
 * arguments, and moves that task through its work cycle with a single large button. initTask looks
 * the task up in ElderlyActivity.getTaskList, hands it to the view model, wires the arrows and the
 * button, and rebinds the image grid when needed. refreshTaskStatus then sets the button,
 * background and visible views from the task's type. Photos come back through onActivityResult,
 * where they are wrapped as uploading image beans, passed to the view model for upload and placed
 * in a list shared by the task and the adapter. Outside an ElderlyActivity host, initTask returns
 * without binding anything.
 */
package com.norronex.activity.elderly.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.elderly.ElderlyActivity;
import com.norronex.activity.elderly.ElderlyTaskBean;
import com.norronex.activity.elderly.adapt.DimensManager;
import com.norronex.activity.elderly.base.ElderVmFragment;
import com.norronex.activity.elderly.submit.SubmitActivity;
import com.norronex.activity.elderly.utils.AssistManager;
import com.norronex.activity.elderly.utils.ElderlyHelper;
import com.norronex.activity.elderly.view.BottomDialog;
import com.norronex.activity.elderly.view.MoreTextView;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.FeigeHost;
import com.norronex.util.SystemTTS;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ElderlyFragment extends ElderVmFragment {
    /**
     * Argument key for the task's position in the host list; initTask reads -1 when it is missing,
     * which binds no task.
     */
    public static final String KEY_INDEX = "key_index";
    private ImageView ivMore;
    private View ivArrowLeft;
    private View ivArrowRight;
    private View btnTask;
    private View viewBg;
    private View viewRefresh;
    private MoreTextView mtvTitle;
    private ImageView ivSpeak;
    private TextView tvFinishTime;
    private View ivCameraAdd;
    private TextView tvTask;
    private TextView tvTransactionDescription;
    private LinearLayout llTransactionDescription;
    private View tvTips;

    /**
     * Listeners read this field when they are clicked, so they act on the task from the latest
     * initTask, not on the task that was shown when they were attached.
     */
    ElderlyTaskBean taskBean;
    int currentIndex;
    /**
     * Set only while a finish confirmation is open: showFinishDialog returns early while it is
     * non-null, and both dialog buttons reset it.
     */
    private CommonDialog finishTaskDialog;
    /**
     * Holds the same list object as the task's getTaskImageBeanList, so edits here are seen by the
     * task and by the adapter. initTask compares by reference to decide whether to rebuild the
     * adapter.
     */
    List<ElderlyImageBean> elderlyImageBeanList;
    ElderlyImageAdapter elderlyImageAdapter;
    RecyclerView rvTaskImage;

    /**
     * Writes the index back into the existing arguments because initTask rereads it from there.
     * Without arguments, only the field changes and initTask returns at once, so the old task
     * stays on screen.
     */
    public void updateIndex(int index) {
        currentIndex = index;
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putInt(KEY_INDEX, currentIndex);
            setArguments(arguments);
        }
        initTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_elderly, container, false);
        mtvTitle = view.findViewById(R.id.mtvTitle);
        ivArrowLeft = view.findViewById(R.id.ivArrowLeft);
        ivArrowRight = view.findViewById(R.id.ivArrowRight);
        btnTask = view.findViewById(R.id.btnTask);
        viewBg = view.findViewById(R.id.viewBg);
        tvFinishTime = view.findViewById(R.id.tvFinishTime);
        viewRefresh = view.findViewById(R.id.viewRefresh);
        ivCameraAdd = view.findViewById(R.id.ivCameraAdd);
        tvTransactionDescription = view.findViewById(R.id.tvTransactionDescription);
        llTransactionDescription = view.findViewById(R.id.llTransactionDescription);
        tvTips = view.findViewById(R.id.tvTips);
        tvTask = view.findViewById(R.id.tvTask);
        // Runs after layout through post and uses the current dimension set: the minimum button
        // width is converted from dp, the text size is given in sp, and on long screens the label
        // spans the full width.
        tvTask.post(() -> {
            btnTask.setMinimumWidth(ConvertUtils.dp2px(DimensManager.currentDimens.getDp().getStartTaskMinSize()));
            tvTask.setTextSize(DimensManager.currentDimens.getSp().getStartTask());
            if (DimensManager.isLongScreen()) {
                ViewGroup.LayoutParams layoutParams = tvTask.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                tvTask.setLayoutParams(layoutParams);
            }
        });
        rvTaskImage = view.findViewById(R.id.rvTaskImage);

        // The speak dialog opens only when the title is reported as longer than three lines;
        // otherwise a tap does nothing.
        mtvTitle.setOnClickListener(v -> {
            if (mtvTitle.isTextMoreThan3Lines()) {
                FragmentActivity activity = getActivity();
                if (activity instanceof ElderlyActivity) {
                    ((ElderlyActivity) activity).getSpeakDialog().showPlayVoiceDialog(taskBean.getTitle(), true);
                }
            }
        });
        View btnRefresh = view.findViewById(R.id.btnRefresh);
        // Only asks the host to reload its list; any rebinding of this fragment is left to the
        // activity.
        btnRefresh.setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity instanceof ElderlyActivity) {
                ((ElderlyActivity) activity).requestTaskList();
            }
        });
        ivSpeak = view.findViewById(R.id.ivSpeak);
        // Works as a toggle on the shared TTS engine: a tap while it is speaking stops it,
        // otherwise the title is read aloud. The icon itself is changed through setSpeaking.
        ivSpeak.setOnClickListener((v -> {
            FragmentActivity activity = getActivity();
            if (activity == null || taskBean == null) return;
            if (SystemTTS.getInstance(activity).isSpeaking()) {
                SystemTTS.getInstance(activity).stopSpeak();
            } else {
                SystemTTS.getInstance(activity).playText(taskBean.getTitle(), "", 0);
            }
        }));

        ivMore = view.findViewById(R.id.ivMore);
        // The bottom sheet offers one action, which opens a web page of the task's workers. An
        // IDLE task is refused with a toast asking to start the task first, and nothing opens if
        // no staff profile is stored. The cast assumes the host extends BaseActivity.
        ivMore.setOnClickListener(v -> {
            Activity activity = getActivity();
            if (activity == null) return;
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_elderly_bottom, null);
            BottomDialog dialog = new BottomDialog((BaseActivity) activity, dialogView);
            dialog.show();
            TextView actionTv = dialogView.findViewById(R.id.tvAction);
            actionTv.setText("作业人员");
            actionTv.setOnClickListener(v2 -> {
                dialog.cancel();
                if (taskBean.getTaskType() == ElderlyTaskBean.TaskType.IDLE) {
                    Toasty.normal(activity, "请先开始任务").show();
                    return;
                }
                MeResult meResult = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
                if (meResult != null) {
                    // The URL is the FeigeHost base plus a fixed path and two query values; for
                    // staff 7 and task 42 it ends in selectTaskPeopleForOld?staffId=7&taskId=42.
                    gotoWebWithoutBar(HttpApiConfig.getHost(FeigeHost.class) +
                            "feige/info/selectTaskPeopleForOld?staffId="
                            + meResult.getId() + "&taskId=" + taskBean.getTaskId());
                }
            });
            dialogView.findViewById(R.id.tvCancel).setOnClickListener(v2 -> dialog.cancel());
            // A tap on the sheet's backdrop closes it the same way as the cancel text.
            dialogView.findViewById(R.id.viewDialog).setOnClickListener(v2 -> dialog.cancel());
        });
        // Binds before returning so the first frame already shows the task; the view fields must
        // be assigned first, because initTask uses them.
        initTask();
        return view;
    }

    /**
     * Rebinds the view to the task at the index stored in the arguments. It returns without
     * touching any view when there are no arguments or the host is not an ElderlyActivity. The
     * view model receives the task, or null, before the null check, so it never keeps a task that
     * is no longer shown.
     */
    public synchronized void initTask() {
        final Activity activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments == null) return;
        if (!(activity instanceof ElderlyActivity)) return;
        ElderlyActivity elderlyActivity = (ElderlyActivity) activity;
        currentIndex = arguments.getInt(KEY_INDEX, -1);
        List<ElderlyTaskBean> taskBeanList = elderlyActivity.getTaskList();
        // A missing key (-1) or an index past the end gives a null task; with 3 tasks, index 3
        // binds nothing.
        if (currentIndex >= 0 && currentIndex < taskBeanList.size()) {
            taskBean = taskBeanList.get(currentIndex);
        } else {
            taskBean = null;
        }
        getViewModel().setTaskBean(taskBean);
        if (taskBean == null) return;
        //如果找不到可以重新加载
        if (taskBean.getTaskType() == ElderlyTaskBean.TaskType.REFRESH) {
            // A REFRESH task shows only the reload overlay and skips the title, arrow and button
            // wiring, so those keep whatever the previous binding set.
            viewRefresh.setVisibility(View.VISIBLE);
        }else{
            viewRefresh.setVisibility(View.GONE);
            int taskSize = taskBeanList.size();
            // The title is prefixed with the 1-based position: index 0 shows "1、" followed by the
            // title.
            mtvTitle.setTextWithTag((currentIndex + 1) + "、" + taskBean.getTitle(), "");
            tvFinishTime.setText(taskBean.getFinishTime());
            // INVISIBLE rather than GONE keeps the arrow's space in the layout. With a single
            // task, both arrows are hidden.
            if (currentIndex == 0) {
                ivArrowLeft.setVisibility(View.INVISIBLE);
            } else {
                ivArrowLeft.setVisibility(View.VISIBLE);
                ivArrowLeft.setOnClickListener(v -> elderlyActivity.switchToLast()
                );
            }
            if (currentIndex == taskSize - 1) {
                ivArrowRight.setVisibility(View.INVISIBLE);
            } else {
                ivArrowRight.setVisibility(View.VISIBLE);
                ivArrowRight.setOnClickListener(v -> elderlyActivity.switchToNext()
                );
            }
            // The action depends on the task type at click time. REFRESH and WORKING_SUSPEND
            // deliberately do nothing.
            btnTask.setOnClickListener(v -> {
                switch (taskBean.getTaskType()) {
                    case ElderlyTaskBean.TaskType.REFRESH:
                    case ElderlyTaskBean.TaskType.WORKING_SUSPEND:
                        break;
                    case ElderlyTaskBean.TaskType.IDLE:
                        getViewModel().startTask(elderlyActivity, this);
                        break;
                    case ElderlyTaskBean.TaskType.WORKING_STARTED:
                        // The adapter is created further down in this method, so it exists by the
                        // time the button can be clicked.
                        elderlyImageAdapter.takeOrSelectPhoto();
                        break;
                    case ElderlyTaskBean.TaskType.WORKING_READY:
                        // Finishing needs isReallyReady to accept the image list; otherwise a
                        // toast says the images have not finished uploading.
                        if (getViewModel().isReallyReady(elderlyImageBeanList)) {
                            showFinishDialog((ElderlyActivity) activity);
                        } else {
                            Toasty.normal(activity, "图片未上传完成，无法完工").show();
                        }
                        break;
                }
            });
        }
        // Rebuilds when there is no adapter yet or the task's list is a different object from the
        // one bound. A missing list is created and stored on the task, so the next bind finds the
        // same reference and skips the rebuild. A CopyOnWriteArrayList can be changed while it is
        // being iterated.
        if (elderlyImageAdapter == null || taskBean.getTaskImageBeanList() != elderlyImageBeanList) {
            if (taskBean.getTaskImageBeanList() != null) {
                elderlyImageBeanList = taskBean.getTaskImageBeanList();
            } else {
                elderlyImageBeanList = new CopyOnWriteArrayList<>();
                taskBean.setTaskImageBeanList(elderlyImageBeanList);
            }
            elderlyImageAdapter = new ElderlyImageAdapter(this, elderlyImageBeanList);
            // Starts with three columns; onActivityResult later sets the column count to the list
            // size.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
            rvTaskImage.setLayoutManager(layoutManager);
            rvTaskImage.setAdapter(elderlyImageAdapter);
        }
        refreshTaskStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            FragmentActivity activity = getActivity();
            if (activity != null && requestCode == SubmitActivity.REQUEST_CODE_EDIT_SUBMIT) {
                String text = data.getStringExtra("key_submit_text");
                getViewModel().finishTask((ElderlyActivity) activity, this, taskBean, text);
                return;
            } else if (requestCode == 200001) {
                String imagePath = data.getStringExtra("PHOTO_PATH_KEY");
                if (!TextUtils.isEmpty(imagePath)) {
                    ElderlyImageBean elderlyImageBean = new ElderlyImageBean();
                    elderlyImageBean.setImageStatus(ElderlyImageBean.Status.UPLOADING);
                    elderlyImageBean.setLocalUrl(imagePath);
                    // Upload starts before the bean is put into the list; the adapter is passed
                    // along with it.
                    getViewModel().startUploadImage(elderlyImageBean, elderlyImageAdapter);
                    // A new image goes just before the add placeholder when one is present, so the
                    // placeholder stays last: [A, +] becomes [A, B, +].
                    if (elderlyImageBeanList.contains(elderlyImageAdapter.getAddImageBean())) {
                        elderlyImageBeanList.add(elderlyImageBeanList.size() - 1, elderlyImageBean);
                    } else {
                        elderlyImageBeanList.add(elderlyImageBean);
                    }
                } else {
                    List<String> stringList = ElderlyHelper.INSTANCE.getSelectedImageList();
                    for (String path : stringList) {
                        ElderlyImageBean elderlyImageBean = new ElderlyImageBean();
                        elderlyImageBean.setImageStatus(ElderlyImageBean.Status.UPLOADING);
                        elderlyImageBean.setLocalUrl(path);
                        getViewModel().startUploadImage(elderlyImageBean, elderlyImageAdapter);
                        if (elderlyImageBeanList.contains(elderlyImageAdapter.getAddImageBean())) {
                            elderlyImageBeanList.add(elderlyImageBeanList.size() - 1, elderlyImageBean);
                        } else {
                            elderlyImageBeanList.add(elderlyImageBean);
                        }
                    }
                    // The selection list is emptied after use, so the same paths are not added
                    // again by a later result.
                    stringList.clear();
                }
            }
            // The placeholder is put back at the end while there are fewer than MAX_SIZE entries
            // and removed once the count goes above it: [A, B, +] plus C gives four entries, so +
            // is dropped, leaving [A, B, C].
            if (elderlyImageBeanList.size() < ElderlyImageBean.MAX_SIZE && !elderlyImageBeanList.contains(elderlyImageAdapter.getAddImageBean())) {
                elderlyImageBeanList.add(elderlyImageAdapter.getAddImageBean());
            }
            if (elderlyImageBeanList.size() > ElderlyImageBean.MAX_SIZE) {
                elderlyImageBeanList.remove(elderlyImageAdapter.getAddImageBean());
            }
            // After the step above the list always holds at least one entry, so this path always
            // moves the task to WORKING_READY.
            if (elderlyImageBeanList.size() > 0) {
                taskBean.setTaskType(ElderlyTaskBean.TaskType.WORKING_READY);
                refreshTaskStatus();
            }
            // One column per entry keeps every image in a single row; two entries give two
            // columns.
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), elderlyImageBeanList.size());
            rvTaskImage.setLayoutManager(layoutManager);
            elderlyImageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the look from taskBean, which is dereferenced without a check; initTask calls this only
     * after its null return.
     */
    void refreshTaskStatus() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (ivMore != null) {
            // The more icon shows only for task type codes LH_ZQ or LH_LS whose type value is
            // above 0. The null check covers a call made before the view exists.
            if ((TextUtils.equals(taskBean.getTaskTypeCode(), "LH_ZQ")
                    || TextUtils.equals(taskBean.getTaskTypeCode(), "LH_LS"))
                    && taskBean.getTaskType() > 0) {
                ivMore.setVisibility(View.VISIBLE);
            } else {
                ivMore.setVisibility(View.GONE);
            }
        }

        // Tips, camera icon and grid are hidden first, and each case shows only what it needs.
        // REFRESH and WORKING_SUSPEND match no case, so the button and background keep their
        // previous look.
        tvTips.setVisibility(View.GONE);
        ivCameraAdd.setVisibility(View.GONE);
        rvTaskImage.setVisibility(View.GONE);
        switch (taskBean.getTaskType()) {
            case ElderlyTaskBean.TaskType.IDLE:
                btnTask.setBackgroundResource(R.drawable.shape_elderly_button_circle_idle);
                viewBg.setBackgroundColor(ContextCompat.getColor(activity, R.color.elderly_green));
                tvTask.setText("开始工作");
                break;
            case ElderlyTaskBean.TaskType.WORKING_STARTED:
                btnTask.setBackgroundResource(R.drawable.shape_elderly_button_circle_working);
                viewBg.setBackgroundColor(ContextCompat.getColor(activity, R.color.elderly_working));
                tvTips.setVisibility(View.VISIBLE);
                // The extra camera icon appears only on long screens.
                if (DimensManager.isLongScreen()) {
                    ivCameraAdd.setVisibility(View.VISIBLE);
                }
                tvTask.setText("上传照片");
                break;
            case ElderlyTaskBean.TaskType.WORKING_READY:
                btnTask.setBackgroundResource(R.drawable.shape_elderly_button_circle_working);
                viewBg.setBackgroundColor(ContextCompat.getColor(activity, R.color.elderly_working));
                tvTask.setText("完工");
                rvTaskImage.setVisibility(View.VISIBLE);
                break;
        }

        // TextUtils.isEmpty treats null as empty, so a task without a notice hides both the text
        // and its container.
        if (TextUtils.isEmpty(taskBean.getNoticeMsg())) {
            tvTransactionDescription.setVisibility(View.GONE);
            llTransactionDescription.setVisibility(View.GONE);
        } else {
            tvTransactionDescription.setText(taskBean.getNoticeMsg());
            tvTransactionDescription.setVisibility(View.VISIBLE);
            llTransactionDescription.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The message depends on AssistManager's Boolean for this task. Null keeps the default text,
     * true says helpers were added, and false says the recorded completed quantity is below the
     * task total. On confirm, false opens SubmitActivity for a result, whose text later reaches
     * finishTask through onActivityResult; null or true finish directly.
     */
    private void showFinishDialog(ElderlyActivity activity) {
        if (finishTaskDialog != null) return;
        String tipText = "是否确认完工？完工后不能编辑此任务";
        Boolean contactAdded = AssistManager.INSTANCE.isTaskIdAssistNumberOk(taskBean.getTaskId());
        if (contactAdded != null) {
            tipText = contactAdded ?
                    "您已经添加协助人，完工后不可修改，是否确认完工？" :
                    "当前作业人员填写的完成数量少于任务的总数量，是否确认继续完工提交？";
        }
        finishTaskDialog = new CommonDialog(activity, true)
                .setTitle(getResources().getString(R.string.warn_title_hint))
                .setMessage(tipText)
                .setNegtive("取消")
                .setPositive("确认")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {

                    @Override
                    public void onPositiveClick() {
                        finishTaskDialog = null;
                        if (contactAdded != null && !contactAdded) {
                            startActivityForResult(new Intent(activity, SubmitActivity.class), SubmitActivity.REQUEST_CODE_EDIT_SUBMIT);
                        } else {
                            getViewModel().finishTask(activity, ElderlyFragment.this, taskBean);
                        }
                    }

                    @Override
                    public void onNegtiveClick() {
                        finishTaskDialog = null;
                    }
                });
        finishTaskDialog.show();
    }

    /**
     * While speaking, the speaker icon is replaced by an animated GIF from assets, with all Glide
     * disk caching enabled; otherwise the static icon returns. Nothing happens while the fragment
     * is detached.
     */
    public void setSpeaking(boolean speaking) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (speaking) {
            Glide.with((Activity) activity).asGif().load("file:///android_asset/gif_elderly_speak_black.gif").diskCacheStrategy(DiskCacheStrategy.ALL).into(ivSpeak);
        } else {
            ivSpeak.setImageResource(R.mipmap.ic_elderly_speaker);
        }
    }
}
