/*
 * Shows one task and lets the worker attach photos to its SOP procedures, then start or submit the
 * task. The view model loads the task and pushes it through LiveData to refreshUI, which builds
 * every section. SopTypeUtils.getSopType picks either the electrical list (type 1) or the plain
 * asset job list. The item adapters call setPosition* to record which asset, sop, procedure, child
 * or image they mean, and onActivityResult later uses that stored path to add camera or album
 * photos. Those edits change taskDetailBean in place. The view model saves it on pause, on state
 * save and on destroy, and its start and submit results drive reloading, routing to a web page and
 * finishing.
 */
package com.norronex.activity.mainPage.feigetask.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.feigetask.adapter.FeigeTaskContentDetailAdapter;
import com.norronex.activity.mainPage.feigetask.adapter.FeigeTaskDetailTagAdapter;
import com.norronex.activity.mainPage.feigetask.adapter.FeigeTaskFinishImgAdapter;
import com.norronex.activity.mainPage.feigetask.adapter.FeigeTaskFinishTimeAdapter;
import com.norronex.activity.mainPage.feigetask.adapter.SopItemWork1Adapter;
import com.norronex.activity.mainPage.feigetask.adapter.electrical.ElectricalSopItemWork1Adapter;
import com.norronex.activity.mainPage.feigetask.bean.TaskDetailBean;
import com.norronex.activity.mainPage.feigetask.factory.TaskStatusListFactory;
import com.norronex.activity.mainPage.feigetask.utils.FeigeNetWork;
import com.norronex.activity.mainPage.feigetask.utils.FeigeUtils;
import com.norronex.activity.mainPage.feigetask.utils.SopTypeUtils;
import com.norronex.activity.mainPage.feigetask.viewmodel.TaskDetailViewModel;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.http.response.PushExtras;
import com.norronex.router.RouterDispatcher;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.FeigeHost;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.DensityUtil;
import com.norronex.util.LogUtil;
import com.norronex.widget.CommonDialog;
import com.tencent.mmkv.MMKV;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.zhihu.matisse.Matisse;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailActivity extends BaseActivity {
    private TextView tvTaskId;
    private ImageView ivStatus;
    private RecyclerView tagRecyclerView;
    private LinearLayout llIncome;
    private TextView tvTaskName;
    private TextView tvIncome;
    private RecyclerView contentRecyclerView;
    private TextView tvWorkContent;
    private RecyclerView workRecyclerView;
    private LinearLayout bottomView;
    private TextView submit;

    /**
     * Holds the task LiveData plus the load, save, start, staging-submit and photo-count calls. It
     * is created in onCreate before initView, because initView registers observers on it.
     */
    private TaskDetailViewModel mViewModel;
    /**
     * checkType and the four indices below are the path into taskDetailBean that the adapters
     * record through setPosition*. onActivityResult and refreshItem read them later, so the last
     * recorded path decides which snapList receives a new photo.
     */
    private int checkType;
    private int sopItemWork1Position;
    private int sopTitlePosition;
    private int sopProceduresPosition;
    private int imgPosition;
    private NestedScrollView scrollview;
    private TextView tvContent;
    private ImageView arrow_right2;

    private ImageView arrowRight;
    private RecyclerView finishContentRecyclerView;
    private RecyclerView finishImageRecyclerView;
    private TextView finishTvMsg;
    private LinearLayout llFinishContent;
    private LinearLayout llFinish;
    /**
     * Replaced with each LiveData emission in the observer set up in initView, and null until the
     * first one arrives. It is the value the LiveData holds, so edits made here are what
     * getValue() returns to saveData.
     */
    private TaskDetailBean taskDetailBean;

    /**
     * Request codes for a camera photo that goes to a procedure, and for one that goes to a child
     * item of an electrical procedure. Both are matched in onActivityResult.
     */
    public static final int REQUEST_TAKE_WATER_IMAGE = 100022;
    public static final int REQUEST_TAKE_WATER_IMAGE_CHILDREN = 100023;

    /**
     * Index into the children of an electrical procedure. It is used only on the electrical (type
     * 1) path.
     */
    private int childrenPosition;
    /**
     * Optional id from the intent. When it is not empty, it is added as groupTaskId to the page
     * URL opened after a successful submit.
     */
    String packageTaskId;

    /**
     * Records the procedure path. When imgPosition is -1 it only stores the indices, for example
     * before a photo is taken. Otherwise it also deletes that image and recomputes staging.
     * Example: (t, 0, 1, 2, 3) removes the fourth image of asset 0, sop 1, procedure 2. Any index
     * that is out of range is caught and ignored.
     */
    public void setPosition(int checkType, int sopItemWork1Position, int sopTitlePosition, int sopProceduresPosition, int imgPosition) {
        this.checkType = checkType;
        this.sopItemWork1Position = sopItemWork1Position;
        this.sopTitlePosition = sopTitlePosition;
        this.sopProceduresPosition = sopProceduresPosition;
        this.imgPosition = imgPosition;

        // Type 1 walks electricalAssetList → sopList → electricalProcedures. Any other type walks
        // assetJobList → sopList → procedures.
        int sopType = SopTypeUtils.getSopType(taskDetailBean);
        if (imgPosition != -1) {
            try {
                if (1 == sopType) {
                    List<String> snapListLocal = taskDetailBean.
                            electricalAssetList.get(sopItemWork1Position)
                            .
                                    sopList.get(sopTitlePosition)
                            .
                                    electricalProcedures.get(sopProceduresPosition)
                            .
                                    snapList;
                    // With no list there is nothing to remove. The early return also skips the log
                    // at the end.
                    if (snapListLocal == null) {
                        return;
                    }
                    // remove(int) deletes by index, so later images move one place left in the
                    // list.
                    snapListLocal.remove(imgPosition);
                    // Staging is recomputed after the removal, so it reflects the new photo count
                    // of the procedure.
                    int stagingNew = FeigeUtils.changeStagingElectrical(taskDetailBean.
                            electricalAssetList.get(sopItemWork1Position)
                            .
                                    sopList.get(sopTitlePosition)
                            .
                                    electricalProcedures.get(sopProceduresPosition));
                    taskDetailBean.
                            electricalAssetList.get(sopItemWork1Position)
                            .
                                    sopList.get(sopTitlePosition)
                            .
                                    electricalProcedures.get(sopProceduresPosition)
                            .staging = stagingNew;
                    // Electrical rows keep nested adapters in adapterHashMap, keyed by asset
                    // position. Only the nested adapter for this asset is redrawn.
                    electricalSopItemWork1Adapter.adapterHashMap.get(sopItemWork1Position).notifyDataSetChanged();

                } else {
                    List<String> snapList = taskDetailBean.assetJobList.get(sopItemWork1Position).sopList.get(sopTitlePosition).procedures.get(sopProceduresPosition).snapList;
                    if (snapList == null) {
                        return;
                    }
                    snapList.remove(imgPosition);
                    int stagingNew = FeigeUtils.changeStaging(checkType, taskDetailBean.assetJobList.get(sopItemWork1Position).sopList.get(sopTitlePosition).procedures.get(sopProceduresPosition));
                    taskDetailBean.assetJobList.get(sopItemWork1Position).sopList.get(sopTitlePosition).procedures.get(sopProceduresPosition).staging = stagingNew;
                    // On the plain path the whole outer row for the asset is rebound instead.
                    sopWork1Adapter.notifyItemChanged(sopItemWork1Position);
                }
            } catch (Exception e) {

            }
        }
        // Logs the stored path. This runs whenever the method does not return early.
        LogUtil.e("wft ", " sopItemWork1Position " + sopItemWork1Position +
                " sopTitlePosition " + sopTitlePosition +
                " sopProceduresPosition " + sopProceduresPosition +
                " imgPosition " + imgPosition);
    }

    /**
     * Removes an image from a child item of an electrical procedure. For other sop types it only
     * records the indices. imgPosition is used here but not written to the field.
     */
    public void setPositionImgChildren(int checkType, int sopItemWork1Position, int sopTitlePosition, int sopProceduresPosition, int childrenPosition, int imgPosition) {
        this.checkType = checkType;
        this.sopItemWork1Position = sopItemWork1Position;
        this.sopTitlePosition = sopTitlePosition;
        this.sopProceduresPosition = sopProceduresPosition;
        this.childrenPosition = childrenPosition;

        int sopType = SopTypeUtils.getSopType(taskDetailBean);
        if (1 == sopType) {
            try {
                // Goes one level deeper than setPosition: procedure → children[childrenPosition] →
                // snapList.
                List<String> snapListLocal = taskDetailBean.electricalAssetList.get(sopItemWork1Position).sopList.get(sopTitlePosition).electricalProcedures.get(sopProceduresPosition).children.get(childrenPosition).snapList;
                if (snapListLocal == null) {
                    return;
                }
                snapListLocal.remove(imgPosition);
                // Writes the same list object back into the child after the removal.
                taskDetailBean.
                        electricalAssetList.get(sopItemWork1Position)
                        .
                                sopList.get(sopTitlePosition)
                        .
                                electricalProcedures.get(sopProceduresPosition)
                        .children.get(childrenPosition)
                        .snapList = snapListLocal;

                // Parent staging comes straight from this child's list: 1 while images remain, 0
                // once it is empty. Example: with two images, removing one gives 1, and removing
                // the last gives 0.
                taskDetailBean.
                        electricalAssetList.get(sopItemWork1Position)
                        .
                                sopList.get(sopTitlePosition)
                        .
                                electricalProcedures.get(sopProceduresPosition)
                        .staging = snapListLocal == null || snapListLocal.size() == 0 ? 0 : 1;
                // Redraws the nested adapter of this asset so the change shows in the child row.
                electricalSopItemWork1Adapter.adapterHashMap.get(sopItemWork1Position).notifyDataSetChanged();


            } catch (Exception e) {
                // Failures, such as an index that is out of range, are printed and the page stays
                // as it was.
                e.printStackTrace();
            }

        }
        LogUtil.e("wft ", " sopItemWork1Position " + sopItemWork1Position +
                " sopTitlePosition " + sopTitlePosition +
                " sopProceduresPosition " + sopProceduresPosition +
                " childrenPosition " + childrenPosition +
                " imgPosition " + imgPosition);
    }

    /**
     * Records the path including the child index. Its removal branch reads the imgPosition field
     * left by the last setPosition call and works on the procedure's own snapList, not on the
     * child's list.
     */
    public void setPositionChildren(int checkType, int sopItemWork1Position, int sopTitlePosition, int sopProceduresPosition, int childrenPosition) {
        this.checkType = checkType;
        this.sopItemWork1Position = sopItemWork1Position;
        this.sopTitlePosition = sopTitlePosition;
        this.sopProceduresPosition = sopProceduresPosition;
        this.childrenPosition = childrenPosition;

        int sopType = SopTypeUtils.getSopType(taskDetailBean);
        // The check is on the stored field, because this method receives no image index.
        if (imgPosition != -1) {
            try {
                if (1 == sopType) {
                    List<String> snapListLocal = taskDetailBean.
                            electricalAssetList.get(sopItemWork1Position)
                            .
                                    sopList.get(sopTitlePosition)
                            .
                                    electricalProcedures.get(sopProceduresPosition)
                            .
                                    snapList;
                    if (snapListLocal == null) {
                        return;
                    }
                    // Deletes by index from the procedure list. Staging is then recomputed the
                    // same way as in setPosition.
                    snapListLocal.remove(imgPosition);
                    int stagingNew = FeigeUtils.changeStagingElectrical(taskDetailBean.
                            electricalAssetList.get(sopItemWork1Position)
                            .
                                    sopList.get(sopTitlePosition)
                            .
                                    electricalProcedures.get(sopProceduresPosition));
                    taskDetailBean.
                            electricalAssetList.get(sopItemWork1Position)
                            .
                                    sopList.get(sopTitlePosition)
                            .
                                    electricalProcedures.get(sopProceduresPosition)
                            .staging = stagingNew;
                    // Same nested-adapter redraw as in setPosition.
                    electricalSopItemWork1Adapter.adapterHashMap.get(sopItemWork1Position).notifyDataSetChanged();

                } else {
                    List<String> snapList = taskDetailBean.assetJobList.get(sopItemWork1Position).sopList.get(sopTitlePosition).procedures.get(sopProceduresPosition).snapList;
                    if (snapList == null) {
                        return;
                    }
                    snapList.remove(imgPosition);
                    int stagingNew = FeigeUtils.changeStaging(checkType, taskDetailBean.assetJobList.get(sopItemWork1Position).sopList.get(sopTitlePosition).procedures.get(sopProceduresPosition));
                    taskDetailBean.assetJobList.get(sopItemWork1Position).sopList.get(sopTitlePosition).procedures.get(sopProceduresPosition).staging = stagingNew;
                    // On the plain path the outer row is rebound.
                    sopWork1Adapter.notifyItemChanged(sopItemWork1Position);
                }
            } catch (Exception e) {

            }
        }
        // Logs the path together with the stored imgPosition.
        LogUtil.e("wft ", " sopItemWork1Position " + sopItemWork1Position +
                " sopTitlePosition " + sopTitlePosition +
                " sopProceduresPosition " + sopProceduresPosition +
                " imgPosition " + imgPosition);
    }

    /**
     * Lets an adapter ask for the asset row to be redrawn and the scroll position restored. The
     * holder and inner indices are only logged.
     */
    public void refreshAdapter(BaseViewHolder helper, int sopItemWork1Position, int sopTitlePosition, int sopProceduresPosition, int imgPosition) {
        LogUtil.e("wft ", " sopItemWork1Position " + sopItemWork1Position +
                " sopTitlePosition " + sopTitlePosition +
                " sopProceduresPosition " + sopProceduresPosition +
                " imgPosition " + imgPosition);
        // Any failure is ignored, including a missing nested adapter or a layout manager that is
        // not set yet.
        try {
            if (1 == SopTypeUtils.getSopType(taskDetailBean)) {
                electricalSopItemWork1Adapter.adapterHashMap.get(sopItemWork1Position).notifyDataSetChanged();
            } else {
                sopWork1Adapter.notifyItemChanged(sopItemWork1Position);
            }
            // Puts the list back at the first item and offset saved by the scroll listener, so
            // redrawing does not jump the page.
            moveToPisition();
        } catch (Exception e) {

        }

    }


    /**
     * Order matters here. The layout must be set before initView looks up views. initView must
     * register the observers before loadData, so the loaded task reaches refreshUI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // taskId selects the task to load. packageTaskId is only kept for the URL built after
        // submit.
        String taskId = getIntent().getStringExtra("taskId");
        packageTaskId = getIntent().getStringExtra("packageTaskId");
        // The factory builds the view model with the application instance. ViewModelProviders ties
        // it to this activity.
        mViewModel = ViewModelProviders.of(this, TaskStatusListFactory.getInstance(AppInstance.getInstance())).get(TaskDetailViewModel.class);
        initView();
        initListner();
        mViewModel.loadData(taskId);
    }

    @Override
    protected void onPause() {
        // Persists the current task, including unsent photo edits, each time the page leaves the
        // foreground.
        mViewModel.saveData(mViewModel.getTaskDetailBean().getValue());
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves again when state is saved, because the process may be killed after this point.
        mViewModel.saveData(mViewModel.getTaskDetailBean().getValue());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Final save when the activity is destroyed.
        mViewModel.saveData(mViewModel.getTaskDetailBean().getValue());
        super.onDestroy();
    }

    /**
     * Sets up the two expand/collapse headers. Each one flips its section between VISIBLE and GONE
     * and swaps the label and the up/down arrow.
     */
    private void initListner() {
        findViewById(R.id.llFinishRightArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The completion header changes llFinishContent and writes its label into
                // tvWorkContent.
                if (llFinishContent.getVisibility() == View.VISIBLE) {
                    tvWorkContent.setText("\u5c55\u5f00");
                    llFinishContent.setVisibility(View.GONE);
                    arrowRight.setImageResource(R.drawable.icon_task_down);
                } else {
                    tvWorkContent.setText("\u6536\u8d77");
                    llFinishContent.setVisibility(View.VISIBLE);
                    arrowRight.setImageResource(R.drawable.icon_task_up);

                }
            }
        });
        findViewById(R.id.workRightArrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The work header changes workRecyclerView and writes its label into tvContent.
                if (workRecyclerView.getVisibility() == View.VISIBLE) {
                    tvContent.setText("\u5c55\u5f00");
                    workRecyclerView.setVisibility(View.GONE);
                    arrow_right2.setImageResource(R.drawable.icon_task_down);
                } else {
                    tvContent.setText("\u6536\u8d77");
                    workRecyclerView.setVisibility(View.VISIBLE);
                    arrow_right2.setImageResource(R.drawable.icon_task_up);

                }
            }
        });
    }

    /**
     * Rebuilds every section from taskDetailBean. It runs on each LiveData emission, so it must
     * work for any task state, from received to complete.
     */
    private void refreshUI() {
        // Concatenating with "" turns the id and name into text, and a null value shows as "null".
        tvTaskId.setText("" + taskDetailBean.taskId);
        tvTaskName.setText("" + taskDetailBean.taskName);
        // Picks the status icon. COMPLETE leaves the icon unchanged, and any status not listed
        // gets the saved icon.
        if ("RECEIVED".equals(taskDetailBean.status)) {
            ivStatus.setImageResource(R.drawable.task_sop_status_recerved);
        } else if ("HANDLING".equals(taskDetailBean.status)) {
            ivStatus.setImageResource(R.drawable.task_sop_status_progressing);

        } else if ("WORKER_FINISH".equals(taskDetailBean.status)) {
            ivStatus.setImageResource(R.drawable.task_sop_status_worker_finish);
        } else if ("SUSPENDED".equals(taskDetailBean.status)) {
            ivStatus.setImageResource(R.drawable.task_sop_status_suspenden);
        } else if (!"COMPLETE".equals(taskDetailBean.status)) {
            ivStatus.setImageResource(R.drawable.task_sop_status_saved);
        }

        // The tag list is hidden when empty, but its adapter is still set below.
        if (taskDetailBean.tags == null || taskDetailBean.tags.size() == 0) {
            tagRecyclerView.setVisibility(View.GONE);
        } else {
            tagRecyclerView.setVisibility(View.VISIBLE);
        }
        // Flexbox wraps the tags into rows, left-aligned and centred vertically.
        FlexboxLayoutManager managerTag = new FlexboxLayoutManager(this);
        managerTag.setFlexWrap(FlexWrap.WRAP);

        managerTag.setFlexDirection(FlexDirection.ROW);

        managerTag.setAlignItems(AlignItems.CENTER);

        managerTag.setJustifyContent(JustifyContent.FLEX_START);

        FeigeTaskDetailTagAdapter feigeTaskDetailTagAdapter = new FeigeTaskDetailTagAdapter(taskDetailBean.tags);
        tagRecyclerView.setAdapter(feigeTaskDetailTagAdapter);
        tagRecyclerView.setLayoutManager(managerTag);


        LogUtil.e("wft taskDetailBean.income : " + taskDetailBean.income);

        // Income is hidden when null or empty.
        if (TextUtils.isEmpty(taskDetailBean.income)) {
            llIncome.setVisibility(View.GONE);
        } else {
            // show the income once the task name has been laid out
            tvTaskName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, because global layout fires on every pass
                    // and it should act only once.
                    tvTaskName.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The line count is only logged. Visibility does not depend on it.
                    int lineCount = tvTaskName.getLineCount();
                    LogUtil.e("wft TextViewLines", "Number of lines: " + lineCount);
                    llIncome.setVisibility(View.VISIBLE);
                    // The income is shown with a fixed symbol in front of it.
                    tvIncome.setText("\uffe5" + taskDetailBean.income);
                }
            });
        }


        // The title list is hidden when empty, and the adapter is set either way.
        if (taskDetailBean.titleList == null || taskDetailBean.titleList.size() == 0) {
            contentRecyclerView.setVisibility(View.GONE);
        } else {
            contentRecyclerView.setVisibility(View.VISIBLE);
        }
        FeigeTaskContentDetailAdapter feigeTaskContentDetailAdapter = new FeigeTaskContentDetailAdapter(taskDetailBean.titleList);
        contentRecyclerView.setAdapter(feigeTaskContentDetailAdapter);


        // Searches moduleList for the completion module by its fixed name. If several match, the
        // last one wins. If none match, dataList stays null and the completion section is hidden.
        List<TaskDetailBean.ModuleList.DataList> dataList = null;
        if (taskDetailBean.moduleList != null && taskDetailBean.moduleList.size() != 0) {
            List<TaskDetailBean.ModuleList> moduleList = taskDetailBean.moduleList;
            for (int j = 0; j < moduleList.size(); j++) {
                if ("\u5b8c\u5de5\u4fe1\u606f".equals(moduleList.get(j).moduleName)) {
                    dataList = moduleList.get(j).dataList;
                }
            }
        }

        if (dataList == null || dataList.size() == 0) {
            llFinish.setVisibility(View.GONE);
        } else {
            llFinish.setVisibility(View.VISIBLE);
            // Sorts the module entries by type. Every TEXT entry goes to the time list, while the
            // last IMAGE entry and the last TEXT_AREA entry are each kept.
            List<TaskDetailBean.ModuleList.DataList> dataListTime = new ArrayList<>();
            TaskDetailBean.ModuleList.DataList dataListImg = null;
            TaskDetailBean.ModuleList.DataList dataListTextArea = null;
            for (TaskDetailBean.ModuleList.DataList d : dataList) {
                if ("TEXT".equals(d.type)) {
                    dataListTime.add(d);
                } else if ("IMAGE".equals(d.type)) {
                    dataListImg = d;
                } else if ("TEXT_AREA".equals(d.type)) {
                    dataListTextArea = d;
                }

            }

            FeigeTaskFinishTimeAdapter feigeTaskFinishTimeAdapter = new FeigeTaskFinishTimeAdapter(dataListTime);
            finishContentRecyclerView.setAdapter(feigeTaskFinishTimeAdapter);

            // The IMAGE entry's value is cast to a list of strings and used as the photo grid's
            // data.
            ArrayList<String> valueImg = (ArrayList<String>) dataListImg.value;

            FeigeTaskFinishImgAdapter feigeTaskFinishImgAdapter = new FeigeTaskFinishImgAdapter(valueImg);
            // Completion photos are laid out in three columns.
            finishImageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            finishImageRecyclerView.setAdapter(feigeTaskFinishImgAdapter);

            feigeTaskFinishImgAdapter.notifyDataSetChanged();

            // The TEXT_AREA entry's value is shown through toString().
            finishTvMsg.setText(dataListTextArea.value.toString());
        }


        // Adds a 2px divider line with a 20dp left margin between the work rows.
        workRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(com.aldemex.baseui.R.color.divider_color).size(2).margin(DensityUtil.dip2px(20), 0).build());
        // Only one of the two adapter fields is assigned, the one matching the sop type. The
        // setPosition* methods and refresh methods use the same type check to pick it.
        if (1 == SopTypeUtils.getSopType(taskDetailBean)) {
            electricalSopItemWork1Adapter = new ElectricalSopItemWork1Adapter(this, taskDetailBean.electricalAssetList);
            workRecyclerView.setAdapter(electricalSopItemWork1Adapter);
        } else {
            sopWork1Adapter = new SopItemWork1Adapter(this, taskDetailBean.assetJobList);
            workRecyclerView.setAdapter(sopWork1Adapter);

        }

        // The bottom bar appears only for RECEIVED and HANDLING, the two states where the button
        // does something.
        bottomView.setVisibility(("RECEIVED".equals(taskDetailBean.status) || "HANDLING".equals(taskDetailBean.status)) ? View.VISIBLE : View.GONE);
        // The button label depends on the state. Its click handler in initView branches on the
        // same two states.
        if ("RECEIVED".equals(taskDetailBean.status)) {
            submit.setText("\u5f00\u59cb\u5de5\u4f5c");

        } else if ("HANDLING".equals(taskDetailBean.status)) {
            submit.setText("\u63d0\u4ea4");
            // offer to resume an interrupted offline submission
            if (MMKV.defaultMMKV().getBoolean("submit" + taskDetailBean.taskId, false)) {
                // The resume prompt needs a network that is not weak, and it appears only when the
                // stored "submit"+taskId flag (default false) is set.
                if (!FeigeNetWork.isWeakNetwork()) {
                    // The prompt shows getuploadCount over the sum of both counts. Example:
                    // getuploadCount 3 and getCount 5 display "3/8". If the sum is 0, no prompt
                    // appears.
                    if (mViewModel.getCount(taskDetailBean) + mViewModel.getuploadCount(taskDetailBean) > 0) {
                        CommonDialog dialog = new CommonDialog(this);
                        dialog.setTitle("\u63d0\u793a")
                                .setMessage("\u662f\u5426\u786e\u8ba4\u7ee7\u7eed\u63d0\u4ea4\u79bb\u7ebf\u4efb\u52a1\u4fe1\u606f\uff1f\u5f53\u524d\u5df2\u63d0\u4ea4\u79bb\u7ebf\u7167\u7247\uff08" + mViewModel.getuploadCount(taskDetailBean) + "/" + (mViewModel.getCount(taskDetailBean) + mViewModel.getuploadCount(taskDetailBean)) + "\uff09")
                                .setNegtive("\u53d6\u6d88").setPositive("\u786e\u5b9a")
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        // Starts sending the staged data. Its outcome arrives
                                        // through getmSubmit.
                                        mViewModel.sopStaging(TaskDetailActivity.this, taskDetailBean);
                                    }

                                    @Override
                                    public void onNegtiveClick() {

                                    }
                                })
                                .show();
                    }

                }

            }

        }


    }

    /**
     * Binds the views and click handlers, then registers the LiveData observers and the scroll
     * listener. It runs once, from onCreate.
     */
    private void initView() {
        // The back button only closes the page. The onPause and onDestroy saves still run.
        findViewById(io.rong.imkit.R.id.back).setOnClickListener(view -> finish());
        tvTaskId = (TextView) findViewById(R.id.tvTaskId);
        scrollview = (NestedScrollView) findViewById(R.id.scrollview);
        tvTaskName = (TextView) findViewById(R.id.tvTaskName);
        findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the task id to the clipboard as plain text and shows a short toast.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("Label", "" + taskDetailBean.taskId));
                Toasty.normal(mContext, "\u5df2\u590d\u5236").show();
            }
        });
        ivStatus = (ImageView) findViewById(R.id.ivStatus);
        tagRecyclerView = (RecyclerView) findViewById(R.id.tag_recyclerView);
        llIncome = (LinearLayout) findViewById(R.id.llIncome);
        tvIncome = (TextView) findViewById(R.id.tvIncome);
        contentRecyclerView = (RecyclerView) findViewById(R.id.content_recyclerView);
        llFinish = (LinearLayout) findViewById(R.id.llFinish);
        llFinishContent = (LinearLayout) findViewById(R.id.llFinishContent);
        finishContentRecyclerView = (RecyclerView) findViewById(R.id.finishContentRecyclerView);
        finishImageRecyclerView = (RecyclerView) findViewById(R.id.finishImageRecyclerView);
        finishTvMsg = (TextView) findViewById(R.id.finishTvMsg);
        tvWorkContent = (TextView) findViewById(R.id.tvWorkContent);
        tvContent = (TextView) findViewById(R.id.tvContent);
        workRecyclerView = (RecyclerView) findViewById(R.id.workRecyclerView);
        arrow_right2 = (ImageView) findViewById(R.id.arrow_right2);
        arrowRight = (ImageView) findViewById(R.id.arrow_right);
        bottomView = (LinearLayout) findViewById(R.id.bottomView);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tracking event is recorded on every tap, before the status is checked.
                EventTrackingMap map = new EventTrackingMap();
                map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_DETAILPAGE_OFFLINE_SUBMIT);
                map.put(TrackingEvent.TrackingEventKey.EVENTKEY_OPERATION_MODULE, "\u63d0\u4ea4");
                map.put(TrackingEvent.TrackingEventKey.EVENTKEY_TASKID, "" + taskDetailBean.taskId);
                EventTracking.eventTrackingMoke(map);
                if ("RECEIVED".equals(taskDetailBean.status)) {
                    // RECEIVED starts the work. When that succeeds, getmStartWorked fires and the
                    // task is reloaded.
                    mViewModel.taskStart(TaskDetailActivity.this, taskDetailBean.taskId, 1, null, null, null);
                } else if ("HANDLING".equals(taskDetailBean.status)) {

                    // HANDLING with a normal network asks for confirmation and then calls
                    // sopStaging. On a weak network only a single-button notice is shown and
                    // nothing is sent.
                    if (!FeigeNetWork.isWeakNetwork()) {
                        CommonDialog dialog = new CommonDialog(TaskDetailActivity.this);
                        dialog.setTitle("\u63d0\u793a")
                                .setMessage("\u786e\u8ba4\u662f\u5426\u63d0\u4ea4\u79bb\u7ebf\u6570\u636e")
                                .setNegtive("\u53d6\u6d88").setPositive("\u786e\u5b9a")
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        mViewModel.sopStaging(TaskDetailActivity.this, taskDetailBean);
                                    }

                                    @Override
                                    public void onNegtiveClick() {

                                    }
                                })
                                .show();
                    } else {
                        CommonDialog dialog = new CommonDialog(TaskDetailActivity.this);
                        dialog.setTitle("\u63d0\u793a")
                                .setMessage("\u5f53\u524d\u5f31\u7f51\uff0c\u8bf7\u5728\u7f51\u7edc\u6b63\u5e38\u60c5\u51b5\u4e0b\u8fdb\u884c\u63d0\u4ea4\u79bb\u7ebf\u64cd\u4f5c\u5185\u5bb9")
                                .setSingle(true).setPositive("\u77e5\u9053\u4e86")
                                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {


                                    }

                                    @Override
                                    public void onNegtiveClick() {

                                    }
                                })
                                .show();
                    }
                }
            }
        });
        // Stores each emitted task and redraws the page. Every method that reads taskDetailBean
        // depends on this having run first.
        mViewModel.getTaskDetailBean().observe(this, new Observer<TaskDetailBean>() {
            @Override
            public void onChanged(TaskDetailBean taskDetailBean) {

                LogUtil.e("wft TaskDetailBean :", new Gson().toJson(taskDetailBean));
                TaskDetailActivity.this.taskDetailBean = taskDetailBean;
                refreshUI();
            }
        });
        // After work starts, reloads the same task so the page shows its new state. It does
        // nothing if no task is loaded yet.
        mViewModel.getmStartWorked().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                if (taskDetailBean == null) {
                    return;
                }
                mViewModel.loadData(taskDetailBean.taskId + "");
            }
        });
        // Only true acts. False leaves the page open with its data.
        mViewModel.getmSubmit().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    // Clears the resume flag so refreshUI stops offering to continue the
                    // submission for this task.
                    MMKV.defaultMMKV().putBoolean("submit" + taskDetailBean.taskId, false);
                    String url = "";
                    // Builds the info page URL from the host, source, staffId and taskId. Example:
                    // taskId 42 with packageTaskId "P1" ends in "&taskId=42&groupTaskId=P1".
                    if (TextUtils.isEmpty(packageTaskId)) {
                        url = HttpApiConfig.getHost(FeigeHost.class) + "feige/info?source=zyt" + "&staffId=" + mViewModel.staffId + "&taskId=" + taskDetailBean.taskId;
                    } else {
                        url = HttpApiConfig.getHost(FeigeHost.class) + "feige/info?source=zyt" + "&staffId=" + mViewModel.staffId + "&taskId=" + taskDetailBean.taskId + "&groupTaskId=" + packageTaskId;

                    }
                    // Passes the URL to the in-app router. When no route matches, onLost shows a
                    // single-button dialog.
                    RouterDispatcher.INSTANCE.routeInternal(TaskDetailActivity.this,
                            PushExtras.getRouterString(url, url),
                            null, new RouterCallback() {
                                @Override
                                public void onFound() {
                                }

                                @Override
                                public void onLost(Uri uri) {
                                    CommonDialog dialog = new CommonDialog(TaskDetailActivity.this);
                                    dialog.setTitle("\u7248\u672c\u4e0d\u652f\u6301")
                                            .setMessage("\u8bf7\u66f4\u65b0\u540e\u4f7f\u7528\u8be5\u529f\u80fd\uff1f")
                                            .setSingle(true).setPositive("\u786e\u5b9a")
                                            .show();
                                }

                                @Override
                                public void onArrival() {

                                }

                                @Override
                                public void onInterceptor() {
                                }
                            });

                    // The page finishes right after routing is requested. It does not wait for the
                    // router callbacks.
                    finish();
                }

            }
        });

        workRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // remember the first visible item and its offset so the list can be restored after a refresh
                mLayoutManager = recyclerView.getLayoutManager();
                // The top attached child stands for the first visible row.
                View topView = mLayoutManager.getChildAt(0);
                // Its top edge is negative when part of it is scrolled away. Example: top -120 at
                // position 4 is restored as position 4 with offset -120.
                lastOffset = topView.getTop();
                lastPosition = mLayoutManager.getPosition(topView);
            }
        });
    }


    /**
     * These fields are written by the scroll listener and read by moveToPisition. mLayoutManager
     * stays null until the first scroll-state change, and both callers run moveToPisition inside a
     * try block.
     */
    RecyclerView.LayoutManager mLayoutManager;
    int lastOffset;
    int lastPosition;

    /**
     * Casts to LinearLayoutManager and scrolls so that row lastPosition starts lastOffset pixels
     * from the top.
     */
    private void moveToPisition() {
        ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(lastPosition, lastOffset);
    }

    /**
     * Only the adapter matching the task's sop type is assigned, in refreshUI.
     */
    SopItemWork1Adapter sopWork1Adapter;
    ElectricalSopItemWork1Adapter electricalSopItemWork1Adapter;

    /**
     * Only RESULT_OK results are handled. The request code decides whether the new photos go to a
     * procedure or to a child item, and whether they come from the camera (one path) or the album
     * (a list of paths).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_WATER_IMAGE:
                    // The camera screen returns the saved photo path under the "PHOTO_PATH_KEY"
                    // extra.
                    String pathWater = data.getStringExtra("PHOTO_PATH_KEY");
                    int sopTypetake = SopTypeUtils.getSopType(taskDetailBean);
                    List<String> snapListTake;
                    if (1 == sopTypetake) {
                        snapListTake = taskDetailBean.electricalAssetList.get(sopItemWork1Position).sopList.get(sopTitlePosition).electricalProcedures.get(sopProceduresPosition).snapList;

                    } else {
                        snapListTake = taskDetailBean.assetJobList.get(sopItemWork1Position).sopList.get(sopTitlePosition).procedures.get(sopProceduresPosition).snapList;
                    }
                    // A missing list is replaced with a new one. refreshItem then stores it in the
                    // bean, which attaches it to the procedure.
                    if (snapListTake == null) {
                        snapListTake = new ArrayList<>();
                    }
                    snapListTake.add(pathWater);
                    // Writes the list back, recomputes staging, redraws the row and restores
                    // scrolling.
                    refreshItem(snapListTake, sopTypetake);
                    break;

                // Child photos exist only on the electrical path, so no sop type check is made
                // here.
                case REQUEST_TAKE_WATER_IMAGE_CHILDREN:
                    String pathWaterChildren = data.getStringExtra("PHOTO_PATH_KEY");
                    List<String> snapListTakeChildren = taskDetailBean.electricalAssetList.get(sopItemWork1Position).sopList.get(sopTitlePosition).electricalProcedures.get(sopProceduresPosition).children.get(childrenPosition).snapList;
                    if (snapListTakeChildren == null) {
                        snapListTakeChildren = new ArrayList<>();
                    }
                    snapListTakeChildren.add(pathWaterChildren);
                    // refreshChildren attaches the list to the child and updates the parent
                    // procedure.
                    refreshChildren(snapListTakeChildren);
                    break;

                case 11111:
                    // images picked from the album for a procedure
                    int sopType = SopTypeUtils.getSopType(taskDetailBean);
                    List<String> snapList;
                    if (1 == sopType) {
                        snapList = taskDetailBean.electricalAssetList.get(sopItemWork1Position).sopList.get(sopTitlePosition).electricalProcedures.get(sopProceduresPosition).snapList;
                    } else {
                        snapList = taskDetailBean.assetJobList.get(sopItemWork1Position).sopList.get(sopTitlePosition).procedures.get(sopProceduresPosition).snapList;
                    }
                    if (snapList == null) {
                        snapList = new ArrayList<>();
                    }
                    // Matisse returns the file paths of the selected images, which are added after
                    // the existing ones.
                    List<String> nativeSnapList = Matisse.obtainPathResult(data);

                    snapList.addAll(nativeSnapList);
                    refreshItem(snapList, sopType);

                    break;

                case 111111:
                    // images picked from the album for a child item
                    List<String> snapListChildren = taskDetailBean.electricalAssetList.get(sopItemWork1Position).sopList.get(sopTitlePosition).electricalProcedures.get(sopProceduresPosition).children.get(childrenPosition).snapList;
                    if (snapListChildren == null) {
                        snapListChildren = new ArrayList<>();
                    }
                    List<String> nativeSnapListChildren = Matisse.obtainPathResult(data);
                    // Album images for a child are added to its list in the order they were
                    // picked.
                    snapListChildren.addAll(nativeSnapListChildren);
                    refreshChildren(snapListChildren);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stores the child's list, recomputes the parent procedure's staging with
     * changeStagingElectrical, and rebinds the outer row for the asset. Unlike refreshItem, it has
     * no try block and does not restore the scroll position.
     */
    private void refreshChildren(List<String> snapList) {

        // Assigning the list is what attaches a newly created list to the child.
        taskDetailBean.electricalAssetList.get(sopItemWork1Position).sopList.get(sopTitlePosition).electricalProcedures.get(sopProceduresPosition).children.get(childrenPosition).snapList = snapList;

        // Staging is computed on the parent procedure, so the child's photos count toward the
        // procedure.
        int stagingNew = FeigeUtils.changeStagingElectrical(taskDetailBean.electricalAssetList.get(sopItemWork1Position).
                sopList.get(sopTitlePosition)
                .
                        electricalProcedures.get(sopProceduresPosition));
        taskDetailBean.electricalAssetList.get(sopItemWork1Position).
                sopList.get(sopTitlePosition)
                .
                        electricalProcedures.get(sopProceduresPosition)
                .staging = stagingNew;
        // Notifies the outer electrical adapter at the asset's position, not the nested adapter.
        electricalSopItemWork1Adapter.notifyItemChanged(sopItemWork1Position);

    }

    /**
     * Stores the list in the procedure at the recorded path, recomputes its staging, redraws and
     * restores the scroll position. Any exception is printed, and the bean keeps whatever was
     * written before the exception.
     */
    private void refreshItem(List<String> snapList, int sopType) {
        try {
            if (1 == sopType) {
                // The electrical path stores the list and then uses changeStagingElectrical, which
                // takes the procedure only.
                taskDetailBean.electricalAssetList.get(sopItemWork1Position).sopList.get(sopTitlePosition).electricalProcedures.get(sopProceduresPosition).snapList = snapList;
                int stagingNew = FeigeUtils.changeStagingElectrical(taskDetailBean.electricalAssetList.get(sopItemWork1Position).
                        sopList.get(sopTitlePosition)
                        .
                                electricalProcedures.get(sopProceduresPosition));
                taskDetailBean.electricalAssetList.get(sopItemWork1Position).
                        sopList.get(sopTitlePosition)
                        .
                                electricalProcedures.get(sopProceduresPosition)
                        .staging = stagingNew;
                electricalSopItemWork1Adapter.adapterHashMap.get(sopItemWork1Position).notifyDataSetChanged();

            } else {
                // The plain path stores the list and then uses changeStaging, which also takes the
                // recorded checkType.
                taskDetailBean.assetJobList.get(sopItemWork1Position).sopList.get(sopTitlePosition).procedures.get(sopProceduresPosition).snapList = snapList;
                int stagingNew = FeigeUtils.changeStaging(checkType, taskDetailBean.assetJobList.get(sopItemWork1Position).sopList.get(sopTitlePosition).procedures.get(sopProceduresPosition));
                taskDetailBean.assetJobList.get(sopItemWork1Position).sopList.get(sopTitlePosition).procedures.get(sopProceduresPosition).staging = stagingNew;
                sopWork1Adapter.notifyItemChanged(sopItemWork1Position);
            }

            // Keeps the user at the same row after the redraw.
            moveToPisition();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
