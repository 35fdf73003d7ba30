package com.norronex.commonview.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.aldemex.wyguide.R;

/**
 * Bottom sheet with round top corners: a title bar (stringTitle and a close icon) above the view
 * that the subclass gives; the subclass has its own buttons.
 */
public abstract class TopRoundBaseBottomSheet1 extends BottomSheetDialogFragment {

    protected String stringTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.TopRoundBottomSheetDialog);
        // A subclass holds its data and its callback only in memory. Saved state means the system
        // rebuilt the sheet after a rotation or a process restore, so it closes instead of
        // building its view without them.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.dialog_base_bottom_sheet, null);
        view.findViewById(R.id.image_close).setOnClickListener(v -> dismissAllowingStateLoss());
        TextView titleTv = view.findViewById(R.id.text_title);
        titleTv.setText(stringTitle);
        titleTv.setVisibility(TextUtils.isEmpty(stringTitle) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.text_confirm).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(R.id.layout_container)).addView(getContentView());
        dialog.setContentView(view);
        return dialog;
    }

    public abstract View getContentView();
}
