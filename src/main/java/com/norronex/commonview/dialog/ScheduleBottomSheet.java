/*
 * Shows a bottom sheet offering edit, delete and cancel actions for an item. The content view is
 * built once in onCreate from the context given to the constructor, and onCreateView only returns
 * it. The caller registers the edit and delete handlers through the chainable setter. Every button
 * closes the sheet after any handler has run.
 */
package com.norronex.commonview.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.aldemex.baseui.R;

public class ScheduleBottomSheet extends BottomSheetDialogFragment {
    private View view;
    private Context context;

    /**
     * The system uses this one when it rebuilds the sheet after a rotation or a process restore.
     */
    public ScheduleBottomSheet() {
    }

    public ScheduleBottomSheet(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system: the context and the callback were held only in memory, so the
        // sheet closes instead of offering choices that would do nothing.
        if (context == null) {
            dismiss();
            return;
        }
        // The layout is inflated with no parent, so onCreateView can return it unchanged.
        view = LayoutInflater.from(context).inflate(com.aldemex.wyguide.R.layout.programe_bottom_dialog, null);
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss closes the sheet even after the host's state has been
                // saved, where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(com.aldemex.wyguide.R.id.tvEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler runs before the sheet closes; with no listener set, the button only
                // closes the sheet.
                if (mOnItemClickListner != null) mOnItemClickListner.onEdit();
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(com.aldemex.wyguide.R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListner != null)mOnItemClickListner.ondelete();
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If onCreate closed the sheet early, this is null and the fragment has no view.
        return view;
    }

    private ScheduleBottomSheet.OnItemClickListner mOnItemClickListner;

    /**
     * Returns this so that the listener can be set in the same expression that creates the sheet.
     */
    public ScheduleBottomSheet setOnItemClickListner(ScheduleBottomSheet.OnItemClickListner onItemClickListner) {
        mOnItemClickListner = onItemClickListner;
        return this;
    }

    public interface OnItemClickListner {
        void onEdit();

        void ondelete();
    }
}
