/*
 * Shows a bottom popup listing projects, each row a map whose PROJECT_NAME is displayed and whose
 * PROJECT_CODE identifies it. Tapping a row sends the code and name to the caller's Handler as
 * message 1, posts RxBus event code 3 with the code so the phone search reruns for that project,
 * requests that project's house type and dismisses. A successful request caches the house type
 * both under a global key and under a per-project key, plus area data; a failed one copies the
 * per-project cache back to the global key. Tapping the backdrop or the close button also
 * dismisses.
 */
package com.norronex.activity.common.searchmore;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.AddressTypeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.aldemex.wyguide.R;

import java.util.HashMap;
import java.util.List;

/**
 * 自定义PopupWindow
 *
 */
public class SelectProjectPopupWin extends PopupWindow {

    private Context mContext;
    private View mView;
    /**
     * Held by reference and indexed by row position on click, so its order must match the adapter
     * rows.
     */
    private List<HashMap<String, String>> mProjectsList;
    private ListView mListView;
    private ImageButton mCloseImgBtn;
    /**
     * Receives the what=1 selection message carrying the chosen project's code and name.
     */
    private Handler mUIHandler;

    public SelectProjectPopupWin(Activity context,
                                    List<HashMap<String, String>> projectsList,
                                    Handler uiHandler) {
        super(context);
        mContext = context;
        mProjectsList = projectsList;
        mUIHandler = uiHandler;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 绘制PopupWindow布局
        mView = inflater.inflate(
                R.layout.act_select_search_project_popuwin, null);
        mCloseImgBtn = (ImageButton) mView.findViewById(R.id.close_image_btn);
        mListView = (ListView) mView.findViewById(R.id.projects_lv);

        // 设置PopupWindow的View
        this.setContentView(mView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // Together with focusable, this lets a touch outside the popup close it.
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // Semi-transparent black backdrop drawn behind the popup content.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Taps on the root layout outside the list close the popup; list rows handle their own
        // clicks.
        mView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 隐藏窗口
                dismiss();
            }
        });

        mCloseImgBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 隐藏窗口
                dismiss();
            }
        });

        // 根据数据绘制下拉列表
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(context, mProjectsList,
                R.layout.adapter_item_select_project, new String[]{"PROJECT_NAME"}, new int[]{R.id.project_name});
        // Only the PROJECT_NAME value of each map is bound, into the project_name view.
        mListView.setAdapter(mSimpleAdapter);

        // 当点击请求项目下拉列表中的某项时，改变请求项目
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A map without PROJECT_CODE yields null, which is then passed to all three calls
                // below.
                String selectedProjectCode = mProjectsList
                        .get(position).get("PROJECT_CODE");
                String selectedProjectName = mProjectsList
                        .get(position).get("PROJECT_NAME");
                // 刷新搜索页面的标题
                noticeFuzzySearchChangeTitle(selectedProjectCode, selectedProjectName);
                // 通知搜索页面选中的项目已改变
                noticeFuzzySearchHouseChangeKeyWords(selectedProjectCode);
                // 获取选中项目的房屋类型
                getHouseType(selectedProjectCode);
                // Dismisses right after starting the request; its callbacks write only to
                // preferences and never touch this window.
                dismiss();
            }
        });
        mListView.clearChoices();
        // Marks the first row as checked on open, whichever project is currently selected.
        mListView.setItemChecked(0, true);

    }

    public void noticeFuzzySearchHouseChangeKeyWords (String selectedProjectCode) {
        // Code 3 is the project-change event handled by SearchPhoneFragment's RxBus subscriber.
        RxBus.getInstance().post(new EventMsg(3, selectedProjectCode));
    }

    /**
     * 通知页面刷新搜索标题
     * @param selectedProjectCode 被选中的项目Code
     * @param selectedProjectName 被选中的项目名字
     */
    private void noticeFuzzySearchChangeTitle(String selectedProjectCode, String selectedProjectName) {
        Message msg = new Message();
        // what=1 tells the handler that the bundle carries the new project's code and name.
        msg.what = 1;
        Bundle intent = new Bundle();
        intent.putString("PROJECT_CODE",selectedProjectCode);
        intent.putString("PROJECT_NAME",selectedProjectName);
        msg.setData(intent);
        mUIHandler.sendMessage(msg);
    }

    /**
     * 获取项目的房屋结构
     * @param projectCode 项目编码
     */
    public void getHouseType(String projectCode) {
        HttpCall
                .getApiService()
                .getAddressType(projectCode)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<AddressTypeResult>(null) {
                    @Override
                    public void onSuccess(AddressTypeResult result) {
                        // The global key holds the active house type; the per-project copy below
                        // is what onFailure falls back to.
                        SPDao.getInstance().saveUserData(
                                "KEY_HOUSE_TYPE",
                                result.getAddress_type());
                        // 项目Code 缓存 房屋结构
                        SPDao.getInstance().saveUserData(
                                projectCode+"KEY_HOUSE_TYPE",
                                result.getAddress_type());

                        SharedPreferenceDao.getInstance().putHouseAllArea(result.getAll_area());
                        SharedPreferenceDao.getInstance().putHouseAreaMapBuildings(result.getArea());

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Example: with no earlier success for this project the read returns -1,
                        // and that -1 then overwrites the global house type.
                        int thisProjectHouseType = SPDao.getInstance().getUserData(projectCode+"KEY_HOUSE_TYPE",-1,Integer.class);
                        Log.e("离线缓存的houseType为：",thisProjectHouseType+"");
                        // 选择项目时去调用房址结构接口，如果失败，就使用该项目code之前的缓存
                        SPDao.getInstance().saveUserData("KEY_HOUSE_TYPE",
                                thisProjectHouseType);
                    }
                });
    }
}
