/*
 * Shows the property-service tab of the work-order statistics. newInstance packs a
 * WorkorderStatistics into the argument bundle and onCreate unpacks it. onCreateView then looks up
 * the views and runs updateUI, which shows or hides the salaried and non-salaried panels. A help
 * icon opens a one-button dialog whose text depends on which of the two categories is present.
 * updateUI must run after initViews, because it writes to the views that initViews looks up.
 */
package com.norronex.task;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.norronex.task.bean.WorkorderStatistics;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PropertyServicesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PropertyServicesFragment extends Fragment {
    /**
     * Bundle key used by both newInstance and onCreate; if the two keys differed, onCreate would
     * read null and both panels would stay hidden.
     */
    public static final String DATA = "data";
    private ConstraintLayout payrollWork;
    private TextView payrollWorkCount;
    private TextView time;
    /**
     * Filled in onCreate. It stays null when no arguments were set, and both updateUI and the help
     * listener cope with that.
     */
    private WorkorderStatistics mWorkorderStatistics;
    private ConstraintLayout noPayrollWork;
    private TextView payrollWorkCount2;

    public PropertyServicesFragment() {
        // Required empty public constructor
    }

    /**
     * Passing the data through arguments rather than a constructor lets the framework recreate the
     * fragment through the empty constructor and still find the statistics. putParcelable requires
     * WorkorderStatistics to be Parcelable.
     */
    public static PropertyServicesFragment newInstance(WorkorderStatistics workorderStatistics) {
        PropertyServicesFragment fragment = new PropertyServicesFragment();
        Bundle args = new Bundle();
        args.putParcelable(DATA, workorderStatistics);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mWorkorderStatistics = getArguments().getParcelable(DATA);
        }
    }

    /**
     * Each panel is visible only when its sub-object exists, and null statistics hide both.
     * Example: propertySalary set and propertyNonSalary null shows the salaried panel with its day
     * count and day income, and hides the other. Only the day figures appear here.
     */
    private void updateUI() {
        if (mWorkorderStatistics != null && mWorkorderStatistics.propertySalary != null) {
            payrollWork.setVisibility(View.VISIBLE);
            payrollWorkCount.setText(mWorkorderStatistics.propertySalary.day);
            time.setText(mWorkorderStatistics.propertySalary.dayIncome);
        } else {
            payrollWork.setVisibility(View.GONE);
        }

        if (mWorkorderStatistics != null && mWorkorderStatistics.propertyNonSalary != null) {
            noPayrollWork.setVisibility(View.VISIBLE);
            payrollWorkCount2.setText(mWorkorderStatistics.propertyNonSalary.day);
        } else {
            noPayrollWork.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_property_services, container, false);
        initViews(view);
        // Runs after initViews so the view fields are no longer null when updateUI writes to them.
        updateUI();
        return view;
    }

    private void initViews(View view) {
        payrollWork = view.findViewById(R.id.payrollWork);
        noPayrollWork = view.findViewById(R.id.noPayrollWork);
        payrollWorkCount = view.findViewById(R.id.payrollWorkCount);
        time = view.findViewById(R.id.time);
        payrollWorkCount2 = view.findViewById(R.id.payrollWorkCount2);

        view.findViewById(R.id.ivHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg;
                // With no statistics the tap does nothing and no dialog opens.
                if (mWorkorderStatistics == null) return;
                // Three cases. Only salaried data gives the first single explanation, and only
                // non-salaried data gives the second. Anything else, both present or both null,
                // gives the combined numbered text.
                if (mWorkorderStatistics.propertySalary != null && mWorkorderStatistics.propertyNonSalary == null) {
                    msg = "计薪工单是指百川安全类、灵活用工以及FM机电类型工单；";
                } else if (mWorkorderStatistics.propertySalary == null && mWorkorderStatistics.propertyNonSalary != null) {
                    msg = "不计薪工单是指百川非安全类&灵活用工、FM非机电类工单以及助英台工单";
                } else {
                    msg = "1、计薪工单是指百川安全类、灵活用工以及FM机电类型工单；\n\n2、不计薪工单是指百川非安全类&灵活用工、FM非机电类工单以及助英台工单";
                }
                showConfirmDialog(msg);
            }
        });
    }

    /**
     * Both button callbacks are empty, so the dialog only displays the message with a single
     * confirm button and triggers no further action here.
     */
    private void showConfirmDialog(String msg) {
        new CommonDialog(getActivity()).setMessage(msg).setSingle(true).setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegtiveClick() {

            }
        }).show();
    }
}
