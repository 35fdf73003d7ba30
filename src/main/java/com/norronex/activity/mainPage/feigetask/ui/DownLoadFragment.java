/*
 * Lists the tasks already downloaded for offline work in a RecyclerView built in code, with no
 * layout file. The list comes from an OffLineDownLoadViewModel shared at activity scope, so it
 * reflects the same state that other parts of that activity see. Each update replaces the list and
 * redraws it, then reports the new count to OffLineDownLoadActivity with index 1.
 */
package com.norronex.activity.mainPage.feigetask.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.mainPage.feigetask.adapter.OffLineDownLoadAdapter;
import com.norronex.activity.mainPage.feigetask.bean.FeigeTaskListResult;
import com.norronex.activity.mainPage.feigetask.factory.OffLineDownLoadFactory;
import com.norronex.activity.mainPage.feigetask.viewmodel.OffLineDownLoadViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载: the tasks kept on the phone for offline work.
 */
public class DownLoadFragment extends BaseFragment {

    /**
     * Created once and handed to the adapter. Updates change its contents rather than replacing
     * the list, so the adapter keeps seeing them.
     */
    private final List<FeigeTaskListResult.RecordsBean> recordsBeanList = new ArrayList<>();
    private OffLineDownLoadAdapter mAdapter;

    public static DownLoadFragment newInstance() {
        return new DownLoadFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view's context comes from the inflater, so the fragment needs no layout resource.
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = new OffLineDownLoadAdapter(recordsBeanList);
        recyclerView.setAdapter(mAdapter);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shares the download screen's ViewModel, which fills the downloaded list.
        OffLineDownLoadViewModel viewModel = ViewModelProviders.of(getActivity(), OffLineDownLoadFactory.getInstance(AppInstance.getInstance())).get(OffLineDownLoadViewModel.class);
        // The activity is the lifecycle owner here, so the observer follows the activity's
        // lifecycle rather than this fragment's view.
        viewModel.getmFinishDownLoadListLiveData().observe(getActivity(), recordsBeans -> {
            recordsBeanList.clear();
            // A null list leaves the display empty instead of throwing.
            if (recordsBeans != null) {
                recordsBeanList.addAll(recordsBeans);
            }
            // A full refresh, because the whole list may differ from the last update.
            mAdapter.notifyDataSetChanged();
            ((OffLineDownLoadActivity) getActivity()).updateNum(1, recordsBeanList.size());
        });
    }
}
