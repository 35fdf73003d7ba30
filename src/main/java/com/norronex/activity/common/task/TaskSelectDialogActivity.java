/*
 * Shows a two-column picker of task types, with second-level type names in the left list and the
 * third-level types under the highlighted one in the right list. The type tree is fetched from
 * ApiService, stored through SharedPreferenceDao, and then always read back from that store by
 * getSecondTypes, so a failed request falls back to whatever was stored earlier. The "firstType"
 * extra narrows the tree to one top-level type, while the "type" extra switches to a single-column
 * mode that lists only children with two fixed names. Tapping a right-hand row returns its code,
 * name and two flags with RESULT_OK and finishes.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.common.BaseDialogActivity;
import com.norronex.activity.extension.AsyncLooper;
import com.norronex.adapter.SelectTaskAdapter;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.BusinessTypesResponse;
import com.norronex.retrofit.core.ApiService;
import com.norronex.util.DisplayUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TaskSelectDialogActivity extends BaseDialogActivity {

    /**
     * Names for the left list, built by setData from secondTypes in the same order, so a row
     * position means the same entry in secondTypes, this list and firstSelected.
     */
    private List<String> secondTypesDatas;
    public final static String SELECTED_TYPE_CODE = "SELECTED_TYPE_CODE";
    /**
     * Types with this code are left out of the right list in single-column mode, and also when the
     * "isZhantuProiect" extra is true.
     */
    public final static String BUSSNISS_TYPE_CODE = "BUCR020101";

    /**
     * Bound fields are not private because TaskSelectDialogActivity_ViewBinding assigns them
     * directly.
     */
    @BindView(R.id.list1)
    public RecyclerView listView0;
    @BindView(R.id.list2)
    public RecyclerView listView1;

    @BindView(R.id.parentGroup)
    public ConstraintLayout mParent;

    @BindView(R.id.contentGroup)
    public FrameLayout mContent;

    private SharedPreferenceDao mDao;
    private SelectTaskAdapter taskTypeAdapter;
    private QuickAdapter<String> mArrayAdapter;
    private List<BusinessTypesResponse.Data> secondTypes;//二级数据
    private List<BusinessTypesResponse.Data> thirdTypes = new ArrayList<>();//三级数据，实际类型
    /**
     * Left-list row whose children are on display; -1 means none yet, so the first tap, real or
     * simulated by setData, always loads the right list.
     */
    private int currentSecondTypePosition = -1;
    private ApiService api = HttpManager.get().getApi(ApiService.class);
    private String firstType;
    private String selectedCode;
    /**
     * One highlight flag per left-list row, reset to all false by setData and set to true for
     * exactly one row on each tap.
     */
    private ArrayList<Boolean> firstSelected = new ArrayList<>();
    private boolean isZhantuProiect;

    private boolean isOther = false;

    @Override
    public void initView(final View view) {
        mDao = SharedPreferenceDao.getInstance();
        firstType = getIntent().getStringExtra("firstType");
        isOther = getIntent().getBooleanExtra("type", false);
        selectedCode = getIntent().getStringExtra(SELECTED_TYPE_CODE);
        isZhantuProiect = getIntent().getBooleanExtra("isZhantuProiect", false);
        secondTypesDatas = new ArrayList<>();
        listView0.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listView1.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        taskTypeAdapter = new SelectTaskAdapter();
        ConstraintLayout.LayoutParams layoutParamslistView0 = (ConstraintLayout.LayoutParams) mParent.getLayoutParams();
        // Sets the dialog body's height as a fraction of its constraint area; setOtherLayout
        // lowers it to 0.5 for single-column mode.
        layoutParamslistView0.matchConstraintPercentHeight = 0.7562f;
        mParent.setLayoutParams(layoutParamslistView0);


        mArrayAdapter = new QuickAdapter<String>(R.layout.item_task_type) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView textView = helper.getView(R.id.text);
                textView.setText(item);
                // The flag is found through the first index of an equal name, so two left rows
                // with the same name both follow the first one's flag.
                if (firstSelected.get(getData().indexOf(item))) {
                    textView.setBackgroundColor(getResources().getColor(R.color.white));
                    textView.setTextColor(getResources().getColor(R.color.V4_F1));
                } else {
                    textView.setBackgroundColor(getResources().getColor(R.color.bg_common));
                    textView.setTextColor(getResources().getColor(R.color.V4_F2));
                }
            }
        };

        listView0.setAdapter(mArrayAdapter);

        mArrayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Tapping the row already on display is ignored, so the right list is not rebuilt.
                if (currentSecondTypePosition == position) return;
                for (int i = 0; i < firstSelected.size(); i++) {
                    firstSelected.set(i, false);
                }
                firstSelected.set(position, true);
                mArrayAdapter.notifyDataSetChanged();

                thirdTypes.clear();
                List<BusinessTypesResponse.Data> datas = secondTypes.get(position).sub_type;
                // The removal edits the sub_type list held inside secondTypes, so the type stays
                // gone on later taps; stepping i back after each removal re-examines the shifted
                // element, so [A, X, X, B] with X matching becomes [A, B].
                if (isZhantuProiect && datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (BUSSNISS_TYPE_CODE.equals(datas.get(i).code)) {
                            datas.remove(i);
                            i--;
                        }
                    }
                }

                if (datas != null) {
                    thirdTypes.addAll(datas);
                }
                // The right-list click handler reads thirdTypes by position, so it must hold the
                // same rows, in the same order, that are handed to the adapter here.
                taskTypeAdapter.setNewData(thirdTypes);
                taskTypeAdapter.notifyDataSetChanged();
                currentSecondTypePosition = position;

            }
        });

        listView1.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).margin(DisplayUtil.dp2px(20), 0).color(getResources().getColor(R.color.V4_F4)).build());

        listView1.setAdapter(taskTypeAdapter);


        taskTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                taskTypeAdapter.setSelected(position);
                BusinessTypesResponse.Data data = thirdTypes.get(position);
                Intent intent = new Intent();
                intent.putExtra("code", data.code);
                intent.putExtra("type", data.name);
                intent.putExtra("checkPersonnel", data.check_personnel);
                //保洁任务是否强制上传图片
                intent.putExtra("mustUploadPicture", data.must_upload_picture);
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        // In single-column mode the left list is hidden before any data arrives, and
        // setOtherLayout gives the right list the full width.
        if (isOther) {
            listView0.setVisibility(View.INVISIBLE);
            listView1.setVisibility(View.VISIBLE);
            setOtherLayout();
        } else {
            listView0.setVisibility(View.VISIBLE);
            listView1.setVisibility(View.VISIBLE);
        }
        requestBusinessTypes();
    }


    /**
     * Fallback after a failed request. With no cached types the error page and its retry stay.
     */
    private void getCacheData() {

        List<BusinessTypesResponse.Data> businessTypes = mDao.getBusinessTypes();
        if (businessTypes != null) {
            // Rebuilds from the store through getSecondTypes, as the success path does; setData
            // then chooses single-column or two-column filling by itself.
            secondTypes = getSecondTypes();
            setData();
        }
    }

    public void requestBusinessTypes() {

        mRxManager.addSubscription(api.getTaskType(),
                new RxSubscriber<BusinessTypesResponse>(TaskSelectDialogActivity.this) {
                    @Override
                    protected void onSuccess(BusinessTypesResponse response) {
                        // A response without a result leaves the earlier stored tree in place, and
                        // the lists are still built from it.
                        if (response.result != null) {
                            mDao.putBusinessTypes(response.result.getData());
                        }

                        secondTypes = getSecondTypes();
                        if (!isOther) {

                            setData();
                        } else {
                            setOtherData();
                        }


                    }

                    @Override
                    protected void onFail(Throwable e) {
                        getCacheData();

                    }

                    @Override
                    public int getLoadType() {
                        return 0;
                    }
                });
    }

    @Override
    public CharSequence getDialogTitle() {
        return getResources().getString(R.string.select_task);
    }

    @Override
    public int getChildViewID() {
        return R.layout.task_dialog_content;
    }

    @Override
    public boolean isShowSureTv() {
        // No confirm button: tapping a right-hand row is the only way to return a choice.
        return false;
    }

    private List<BusinessTypesResponse.Data> getSecondTypes() {

        List<BusinessTypesResponse.Data> secondTypesDatas = new ArrayList<>();
        List<BusinessTypesResponse.Data> businessTypes = mDao.getBusinessTypes();
        if (businessTypes == null) {
            return secondTypesDatas;
        }

        for (BusinessTypesResponse.Data data : businessTypes) {
            if (TextUtils.isEmpty(firstType)) {//空则默认使用不是保洁的其他类型
                // With no firstType, the children of each top-level type whose url does not start
                // with "cleaning_task" are merged in order.
                if (!data.url.startsWith("cleaning_task") && data.sub_type != null) {
                    secondTypesDatas.addAll(data.sub_type);
                }
            } else {
                if (firstType.equals(data.code)) {
                    // With a firstType, the matching top-level type's own sub_type list is used
                    // and the scan stops at the first match; with no match the result is empty and
                    // setData shows the empty page.
                    if (data.sub_type != null) secondTypesDatas = data.sub_type;
                    break;
                }
            }
        }

        return secondTypesDatas;
    }

    /**
     * Collapses the left list to zero width, stretches the right list across the dialog and halves
     * the body height; used for the "type" mode and when there is only one second-level type.
     */
    private void setOtherLayout() {
        ConstraintLayout.LayoutParams layoutParamslistView1 = (ConstraintLayout.LayoutParams) listView1.getLayoutParams();
        layoutParamslistView1.matchConstraintPercentWidth = 1.f;
        layoutParamslistView1.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        listView1.setLayoutParams(layoutParamslistView1);

        ConstraintLayout.LayoutParams layoutParamslistView0 = (ConstraintLayout.LayoutParams) listView0.getLayoutParams();
        layoutParamslistView0.matchConstraintPercentWidth = 0.0f;
        listView0.setLayoutParams(layoutParamslistView0);

        ConstraintLayout.LayoutParams layoutParamslistView = (ConstraintLayout.LayoutParams) mParent.getLayoutParams();
        layoutParamslistView.matchConstraintPercentHeight = 0.5f;
        mParent.setLayoutParams(layoutParamslistView);
    }

    /**
     * Collects, across all second-level types, the children whose name is either of the two fixed
     * names, skipping BUSSNISS_TYPE_CODE and keeping their order. An empty result shows the empty
     * page instead of a blank list.
     */
    private void setOtherData() {

        for (int i = 0; i < secondTypes.size(); i++) {
            if (secondTypes.get(i).sub_type == null) continue;
            for (int j = 0; j < secondTypes.get(i).sub_type.size(); j++) {
                if ("家政维修".equals(secondTypes.get(i).sub_type.get(j).name) || "家政清洁".equals(secondTypes.get(i).sub_type.get(j).name)) {
                    BusinessTypesResponse.Data child = secondTypes.get(i).sub_type.get(j);
                    if (!BUSSNISS_TYPE_CODE.equals(child.code)) {
                        thirdTypes.add(child);
                    }

                }
            }
        }
        taskTypeAdapter.setNewData(thirdTypes);
        taskTypeAdapter.notifyDataSetChanged();
        if (thirdTypes.isEmpty()) {
            showEmpty("没有合适任务类型", 0, null, null);
        }
    }

    private void setData() {
        if (isOther) {
            setOtherData();
        } else {

            for (BusinessTypesResponse.Data datum : secondTypes) {
                secondTypesDatas.add(datum.name);
            }
            // A single second-level type needs no left column, so the layout switches to the
            // single-column form.
            if (secondTypesDatas.size() == 1) {
                listView0.setVisibility(View.INVISIBLE);
                listView1.setVisibility(View.VISIBLE);
                setOtherLayout();
            } else {
                listView0.setVisibility(View.VISIBLE);
                listView1.setVisibility(View.VISIBLE);
            }
            mArrayAdapter.setNewData(secondTypesDatas);
            firstSelected.clear();
            for (int i = 0; i < secondTypesDatas.size(); i++) {
                firstSelected.add(false);
            }
            mArrayAdapter.notifyDataSetChanged();
            if (!secondTypesDatas.isEmpty()) {
                // The first row is clicked from a posted runnable so the list has had a chance to
                // create its rows; if getChildAt(0) is still null, nothing is preselected and the
                // right list stays empty.
                AsyncLooper.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != listView0.getChildAt(0)) {
                            listView0.getChildAt(0).performClick();
                        }

                    }
                });

            } else {
                showEmpty("没有合适任务类型", 0, null, null);
            }
        }


    }

    @Override
    protected View getLoadingTargetView() {
        return mContent;
    }
}
