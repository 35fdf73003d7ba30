package com.norronex.programme.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.aldemex.wyguide.R;

public class ScheduleCancelBottomSheet extends BottomSheetDialogFragment {

    private Context context;

    private View view;

    private OnItemClickListner mOnItemClickListner;

    /**
     * The system uses this one when it rebuilds the sheet after a rotation or a process restore.
     */
    public ScheduleCancelBottomSheet() {
    }

    public ScheduleCancelBottomSheet(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system: the context and the callback were held only in memory, so the
        // sheet closes instead of offering a cancel that would do nothing.
        if (context == null) {
            dismiss();
            return;
        }
        view = LayoutInflater.from(context).inflate(R.layout.schedule_cancel_bottom_dialog, null);
        setCancelable(false);
        view.findViewById(com.aldemex.baseui.R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListner!=null){
                    mOnItemClickListner.ondelete();
                }
                dismissAllowingStateLoss();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }



    public ScheduleCancelBottomSheet setOnItemClickListner(OnItemClickListner onItemClickListner) {
        mOnItemClickListner = onItemClickListner;
        return this;
    }

    public interface OnItemClickListner {
        void ondelete();
    }

}
