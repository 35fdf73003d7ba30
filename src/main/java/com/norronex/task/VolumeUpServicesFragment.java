/*
 * Shows one statistic from a WorkorderStatistics passed in through the fragment arguments: the day
 * value of its increment, shown in the payrollWork block. newInstance stores the object as a
 * Parcelable under DATA, and onCreate reads it back. onCreateView binds the views before calling
 * updateUI, which needs them. The block is hidden when the statistics or their increment are
 * absent.
 */
package com.norronex.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norronex.activity.BaseFragment;
import com.norronex.task.bean.WorkorderStatistics;
import com.aldemex.wyguide.R;

/**
 * 升量服务 fragment
 */
public class VolumeUpServicesFragment extends BaseFragment {

    public static final String DATA = "data";
    private WorkorderStatistics mWorkorderStatistics;
    private ConstraintLayout payrollWork;
    private TextView payrollWorkCount;

    public static VolumeUpServicesFragment newInstance(WorkorderStatistics workorderStatistics) {
        VolumeUpServicesFragment fragment = new VolumeUpServicesFragment();
        Bundle args = new Bundle();
        args.putParcelable(DATA, workorderStatistics);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments leaves mWorkorderStatistics null, so updateUI hides
        // the block.
        if (getArguments() != null) {
            mWorkorderStatistics = getArguments().getParcelable(DATA);
        }
    }

    /**
     * Hides or shows the block on each call, so it only reflects the object read in onCreate.
     */
    private void updateUI() {

        if (mWorkorderStatistics != null) {
            if (mWorkorderStatistics.increment != null) {
                payrollWork.setVisibility(View.VISIBLE);
                payrollWorkCount.setText(mWorkorderStatistics.increment.day);
            } else {
                payrollWork.setVisibility(View.GONE);
            }
        } else {
            payrollWork.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volume_up_services, container, false);
        initViews(view);
        updateUI();
        return view;
    }

    private void initViews(View view) {
        payrollWork = view.findViewById(R.id.payrollWork);
        payrollWorkCount = view.findViewById(R.id.payrollWorkCount);
    }

}
