// Stand-in for Android-PickerView's BasePickerView: a bottom dialog with a title bar (or the caller's custom layout) above the wheels.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final Context context;
    protected final LinearLayout contentContainer;
    protected View clickView;
    private final View customView;
    private final LinearLayout wheelRow;
    private final FrameLayout dialogView;
    private Dialog dialog;
    private TextView titleView;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        this.context = options.context;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(0xFFFFFFFF);
        // As in the library, the container sits in a FrameLayout, whose params callers adjust.
        dialogView = new FrameLayout(context);
        dialogView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (options.layoutRes != 0) {
            customView = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(customView);
        } else {
            customView = null;
            contentContainer.addView(titleBar());
        }
        wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Called by the subclass once its wheels exist, so that the custom layout can find them. */
    protected void onWheelsReady() {
        if (customView != null && options.customListener != null) {
            options.customListener.customLayout(customView);
        }
    }

    private View titleBar() {
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.bgColorTitle);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(options.textContentCancel, options.textColorCancel, options.textSizeSubmitCancel);
        TextView title = barText(options.textContentTitle, options.textColorTitle, options.textSizeTitle);
        titleView = title;
        TextView submit = barText(options.textContentConfirm, options.textColorConfirm, options.textSizeSubmitCancel);
        title.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            clickView = v;
            returnData();
            dismiss();
        });
        return bar;
    }

    private TextView barText(String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(sizeSp);
        view.setPadding(30, 24, 30, 24);
        return view;
    }

    /** The wheel with this id name in the custom layout, else a new one in the wheel row. */
    protected WheelView wheel(String idName, boolean shown) {
        WheelView wheel = null;
        if (customView != null) {
            int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
            View found = id == 0 ? null : customView.findViewById(id);
            if (found instanceof WheelView) {
                wheel = (WheelView) found;
            }
        }
        if (wheel == null) {
            wheel = new WheelView(context);
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
        wheel.setTextSize(options.textSizeContent);
        wheel.setTextColorCenter(options.textColorCenter);
        wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        wheel.setItemsVisibleCount(options.itemsVisibleCount);
        wheel.setCyclic(options.cyclic);
        return wheel;
    }

    public void setTitleText(String text) {
        options.textContentTitle = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public abstract void returnData();

    /**
     * This stub always shows the picker in a Dialog and never reads options.isDialog; unless
     * isDialog is set, the library instead adds the picker to the activity's decor view.
     */
    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.setCancelable(options.cancelable);
            dialog.setCanceledOnTouchOutside(options.cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * The library's getDialog gives null unless the picker was built as a dialog; this stub builds
     * the dialog on the first call by showing it and then hiding it.
     */
    public Dialog getDialog() {
        if (dialog == null) {
            show();
            dialog.hide();
        }
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
