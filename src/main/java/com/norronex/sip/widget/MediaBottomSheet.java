/*
 * Shows a bottom sheet offering two media choices and a cancel button. onCreate inflates the
 * layout and wires its click handlers using the context passed to the constructor. onCreateView
 * then returns that prebuilt view. Each choice calls the matching listener method when a listener
 * is set, then closes the sheet. The listener setter returns the sheet, so it can be chained
 * before the sheet is shown.
 */
package com.norronex.sip.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.aldemex.baseui.R;

public class MediaBottomSheet extends BottomSheetDialogFragment {

    private View view;
    private Context context;
    private OnItemClickListner mOnItemClickListner;

    /**
     * The system uses this one when it rebuilds the sheet after a rotation or a process restore.
     */
    public MediaBottomSheet() {
    }

    public MediaBottomSheet(Context context) {
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system: the context and the callback were held only in memory, so the
        // sheet closes instead of offering calls that would not start.
        if (context == null) {
            dismiss();
            return;
        }

        // The layout is inflated with a null parent and kept in the field, because onCreateView
        // returns this view instead of inflating its own.
        view = LayoutInflater.from(context).inflate(com.aldemex.wyguide.R.layout.media_bottom_dialog, null);

        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet without throwing even if the host has already saved its state.
                dismissAllowingStateLoss();
            }
        });

        // The tvEdit view triggers onVideo and tvDelete triggers onAudio; the listener is read at
        // click time.
        view.findViewById(com.aldemex.wyguide.R.id.tvEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListner != null) {
                    mOnItemClickListner.onVideo();
                }
                dismissAllowingStateLoss();
            }
        });

        view.findViewById(com.aldemex.wyguide.R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListner != null) {
                    mOnItemClickListner.onAudio();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is null when onCreate dismissed early because no context was stored.
        return view;
    }

    public interface OnItemClickListner {
        void onVideo();

        void onAudio();

    }

    /**
     * Can be called before or after onCreate, since the click handlers read the field only when a
     * click happens.
     */
    public MediaBottomSheet setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.mOnItemClickListner = onItemClickListner;
        return this;
    }
}
