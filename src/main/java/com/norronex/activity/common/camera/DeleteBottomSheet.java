package com.norronex.activity.common.camera;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.aldemex.baseui.R;

public class DeleteBottomSheet extends BottomSheetDialogFragment {
    private Context context;
    private View view;

    private OnItemClickListner mOnItemClickListner;

    /**
     * The system uses this one when it rebuilds the sheet after a rotation or a process restore.
     */
    public DeleteBottomSheet() {
    }

    public DeleteBottomSheet(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system: the context and the delete callback were held only in memory, so
        // the sheet closes instead of offering a delete that would do nothing.
        if (context == null) {
            dismiss();
            return;
        }
        // The view is inflated once here without a parent and then returned as-is by onCreateView.
        view = LayoutInflater.from(context).inflate(com.aldemex.wyguide.R.layout.delete_bottom_dialog, null);
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // tvCancle runs the optional delete callback and then dismisses. btnCancel only dismisses.
        view.findViewById(com.aldemex.wyguide.R.id.tvCancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListner != null) {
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

    /**
     * Returns this so callers can chain calls; a null listener just skips the callback.
     */
    public DeleteBottomSheet setOnItemClickListner(OnItemClickListner onItemClickListner) {
        mOnItemClickListner = onItemClickListner;
        return this;
    }

    public interface OnItemClickListner {
        void ondelete();
    }
}
