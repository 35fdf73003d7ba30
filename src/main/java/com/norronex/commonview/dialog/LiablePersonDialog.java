/*
 * A bottom sheet that loads entries with name and mobile fields from a server call. The user can
 * filter the entries by text, pick one, and hand the pick to a callback. It must be built with the
 * Context constructor. onCreate inflates the layout, finds the views and starts the request, and
 * onCreateView returns that prebuilt view. Two lists share the same bean objects: mList holds the
 * full result behind a fixed first entry, and mListSearch holds the current matches. isSearch
 * tells which list the adapter shows and which list a click position refers to. The selection
 * lives in each bean's isSelected flag and is read back from mList on submit.
 */
package com.norronex.commonview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norronex.AppInstance;
import com.norronex.commonview.dialog.adapter.LiablePersonAdapter;
import com.norronex.commonview.dialog.bean.LiablePersonBean;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LiablePersonDialog extends BottomSheetDialogFragment {
    /**
     * Called with the chosen bean on submit; when it is null, submit only closes the sheet.
     */
    public OnLiablePersonSelected mOnLiablePersonSelected;
    private Context mContext;
    private View view;
    private BottomSheetBehavior<FrameLayout> behavior;
    private RecyclerView recyclerView;
    /**
     * After a successful load, its first entry is the fixed one added in onSuccess.
     */
    private List<LiablePersonBean> mList = new ArrayList<>();
    /**
     * Holds the matches of the last query as the same objects as mList, so a flag set through one
     * list is visible through the other.
     */
    private List<LiablePersonBean> mListSearch = new ArrayList<>();
    private LiablePersonAdapter mAdapter;
    private int staffId;
    private String mobile;
    private EditText mEdit;
    /**
     * Set by searchData and cleared when the edit field is empty. It picks mListSearch over mList
     * in the click, reset and submit-free display code.
     */
    private boolean isSearch;
    private ImageView emptyView;

    /**
     * Registered in onStart after behavior is assigned. It puts the state back to expanded as soon
     * as a drag starts, so dragging does not collapse or hide the sheet.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * The system uses this one when it rebuilds the sheet after a rotation or a process restore.
     */
    public LiablePersonDialog() {
    }

    public LiablePersonDialog(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system: the context and the selection callback were held only in memory,
        // so the sheet closes instead of offering a pick that would go nowhere.
        if (mContext == null) {
            dismiss();
            return;
        }
        // Inflated with the stored context and no parent. onCreateView returns this same view, so
        // the views and listeners are ready before the system attaches it.
        this.view = LayoutInflater.from(mContext).inflate(R.layout.liable_person_dialog, null);
        initView(view);
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The instanceof check skips the expand and callback setup when the dialog is not a
        // BottomSheetDialog.
        if (dialog instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            behavior = bottomSheetDialog.getBehavior();
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.addBottomSheetCallback(bottomSheetCallback);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return this.view;
    }

    private void initData() {
        // Without a stored staff record, the request is sent with staffId 0 and a null mobile.
        MeResult staffMe = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
        if (staffMe != null) {
            staffId = staffMe.getId();
            mobile = staffMe.getMobile();
        }
        String orgaCode = SharedPreferenceDao.getInstance().getSafe("current_orga");
        HttpCall.getGalaxyApiService().workorderPeople(staffId, mobile, orgaCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<List<LiablePersonBean>>() {
                    @Override
                    public void onSuccess(List<LiablePersonBean> taskListResult) {
                        mList.clear();
                        // Added before the result, so even an empty result leaves one entry in
                        // mList; in that case the list is still hidden and the empty view shown.
                        mList.add(new LiablePersonBean("我的任务", "", false));
                        if (taskListResult != null && taskListResult.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            mList.addAll(taskListResult);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);

                        }
                        // Rebinds the adapter to mList whether or not the result was empty.
                        mAdapter.setNewInstance(mList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure, mList keeps whatever it held and only the empty view is
                        // shown.
                        super.onFailure(code, msg);
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);

                    }
                });

    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = (ImageView) view.findViewById(R.id.emptyView);
        mEdit = view.findViewById(R.id.edit);

        recyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(mContext, 20));
        mAdapter = new LiablePersonAdapter(R.layout.item_liable_person);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Keeps a single choice across both lists. In search mode every mList flag is
                // cleared first, then only the clicked match is set. Because the matches are the
                // same objects, the pick is also marked in mList, where submit reads it. For
                // example, with A, B, C and a query matching only B, clicking position 0 clears A,
                // B and C, then sets B.
                if (isSearch) {
                    for (int i=0;i<mList.size();i++){
                        mList.get(i).isSelected=false;
                    }
                    for (int i = 0;i<mListSearch.size();i++){
                        if (i==position){
                            mListSearch.get(i).isSelected = true;
                        }else {
                            mListSearch.get(i).isSelected = false;
                        }
                    }
                    mAdapter.setNewInstance(mListSearch);
                } else {
                    // Outside search the position indexes mList, and every entry except the
                    // clicked one is cleared.
                    for (int i=0;i<mListSearch.size();i++){
                        mListSearch.get(i).isSelected=false;
                    }
                    for (int i = 0;i<mList.size();i++){
                        if (i==position){
                            mList.get(i).isSelected = true;
                        }else {
                            mList.get(i).isSelected = false;
                        }
                    }
                    mAdapter.setNewInstance(mList);
                }
                mAdapter.notifyDataSetChanged();

            }
        });
        view.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the entries currently shown, so in search mode a flag on an entry
                // outside the matches stays set.
                if (isSearch) {
                    for (int i=0;i<mListSearch.size();i++){
                        mListSearch.get(i).isSelected=false;
                    }
                    mAdapter.setNewInstance(mListSearch);
                } else {
                    for (int i=0;i<mList.size();i++){
                        mList.get(i).isSelected=false;
                    }
                    mAdapter.setNewInstance(mList);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if (mOnLiablePersonSelected!=null){
                     // If no entry is flagged, the callback receives a new empty bean.
                     LiablePersonBean bean = new LiablePersonBean();
                     // The full list is read, so in search mode a choice outside the current
                     // filter is submitted too.
                     for (int i=0;i<mList.size();i++){
                         if (mList.get(i).isSelected) {
                             bean = mList.get(i);
                         }
                     }
                    mOnLiablePersonSelected.onSelected(bean);
                 }
                 // Closes the sheet whether or not a callback is set. The state-loss variant
                 // avoids the exception a normal dismiss throws after state has been saved.
                 dismissAllowingStateLoss();

            }
        });
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                Log.e("wft ", "afterTextChanged  "+content);
                // Every edit refilters the list. Clearing the field leaves search mode and shows
                // the full list again; any other text runs searchData.
                if (TextUtils.isEmpty(content)){
                    isSearch = false;
                    setVisibable(mList);
                }else {
                    searchData(content);
                }
            }
        });
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Repeats the watcher's filtering when the keyboard search action is pressed.
                // Returning false leaves the action unconsumed, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String s = mEdit.getText().toString();
                    Log.e("wft ", "s  " +s);
                    if (TextUtils.isEmpty(s)){
                        isSearch = false;
                        setVisibable(mList);
                    } else {
                        searchData(s);
                    }


                }

                return false;
            }
        });

    }

    /**
     * Shows the given list, or the empty view when that list is null or empty, and always rebinds
     * the adapter to it.
     */
    private void setVisibable(List<LiablePersonBean> mList) {
        if (mList != null && mList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        mAdapter.setNewInstance(mList);
        mAdapter.notifyDataSetChanged();
    }

    private void searchData(String s) {
        isSearch = true;
        mListSearch.clear();
        for (int i = 0;i<mList.size();i++){
            // Case-sensitive substring match on name or mobile that keeps mList order; the query
            // "abc" matches "xabcx" but not "xABCx".
            if (mList.get(i).name.contains(s) ||mList.get(i).mobile.contains(s) ){
                mListSearch.add(mList.get(i));
            }
        }
        setVisibable(mListSearch);
    }



    /**
     * Returns this, so the call can be chained after the constructor.
     */
    public LiablePersonDialog setOnLiablePersonSelected(OnLiablePersonSelected onLiablePersonSelected) {
        mOnLiablePersonSelected = onLiablePersonSelected;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        initDialogParams();
    }

    /**
     * Runs on every resume and reads the screen size each time. For example, a 2400-pixel-tall
     * screen gives a 1920-pixel-tall window.
     */
    private void initDialogParams() {
        Window window = getDialog().getWindow();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        if (window == null || windowManager == null) {
            return;
        }

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);

        WindowManager.LayoutParams params = window.getAttributes();
        //设置背景色的透明度
        window.setBackgroundDrawable(new ColorDrawable(0));
        Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        params.dimAmount = 0.5f;
        //设置Dialog的对齐方式
        params.gravity = Gravity.BOTTOM;
        //设置窗口的宽度为屏幕的宽
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口的高度为屏幕高度的0.8
        Point point = new Point();
        d.getSize(point);
        params.height = (int) (point.y * 0.8);

        //将修改的属性添加回去
        window.setAttributes(params);


    }


    /**
     * Receives the bean read from mList on submit, or an empty bean when nothing was chosen.
     */
    public interface OnLiablePersonSelected {
        void onSelected(LiablePersonBean bean);
    }
}
