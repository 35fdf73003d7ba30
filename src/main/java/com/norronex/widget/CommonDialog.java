/*
 * Shows a configurable confirmation dialog from common_dialog at 80% of the screen width. In
 * onCreate, initView caches the views, and refreshView copies in the stored title, message,
 * gravity, labels, image, single-button mode and elderly text sizes. Every content setter calls
 * refreshView, which does nothing until the views exist, so the setters work both before and after
 * the first show. show refreshes again after super.show, which is how showStandardElderly's flag
 * reaches a dialog that was created earlier. Button clicks notify the listener and dismiss unless
 * autoCloseDialog is false.
 */
package com.norronex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.wyguide.R;

/**
 * Confirm dialog: an optional image, a title, a message and a negative and a positive button that call back the
 * OnClickBottomListener. Single hides the negative button. The elderly style shows larger text.
 */
public class CommonDialog extends Dialog {

    private String message;
    private int messageGravity = Gravity.CENTER;
    //标题
    private String title;
    //确定按钮显示内容
    private String positive;
    //取消按钮显示内容
    private String negtive;
    private Button negtiveBn;
    private Button positiveBn;
    private TextView titleTv;
    private TextView messageTv;
    private View columnLineView;
    private ImageView imageIv;
    /**
     * -1 means no image; any other value is used as a drawable resource id.
     */
    private int imageResId = -1;
    private boolean isSingle = false;
    private boolean autoCloseDialog = true;
    private boolean elderly;

    public OnClickBottomListener onClickBottomListener;

    public CommonDialog(Context context) {
        this(context, false);
    }

    public CommonDialog(Context context, boolean elderly) {
        super(context, R.style.commonDialog);
        this.elderly = elderly;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
            window.setAttributes(layoutParams);
        }
        setCanceledOnTouchOutside(false);
        // initView must come first, because refreshView and initEvent both use the cached views.
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
            // With auto close off, the listener is responsible for dismissing the dialog.
            if (autoCloseDialog) {
                dismiss();
            }
        });
        negtiveBn.setOnClickListener(view -> {
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
            if (autoCloseDialog) {
                dismiss();
            }
        });
    }

    private void refreshView() {
        // Only initView sets titleTv, so this skips every setter call made before onCreate; the
        // stored values are applied later.
        if (titleTv == null) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            // The gravity is applied only when there is a message to show.
            messageTv.setGravity(messageGravity);
            messageTv.setVisibility(View.VISIBLE);
        } else {
            messageTv.setVisibility(View.GONE);
        }
        positiveBn.setText(TextUtils.isEmpty(positive) ? "确定" : positive);
        negtiveBn.setText(TextUtils.isEmpty(negtive) ? "取消" : negtive);
        if (imageResId != -1) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        } else {
            imageIv.setVisibility(View.GONE);
        }
        // Single mode hides the negative button and the column_line view with it.
        negtiveBn.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        columnLineView.setVisibility(isSingle ? View.GONE : View.VISIBLE);
        // Sizes are only enlarged here and never reset, so once a dialog has shown the elderly
        // style it keeps the large text.
        if (elderly) {
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            positiveBn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            negtiveBn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
    }

    @Override
    public void show() {
        // On the first call super.show runs onCreate, which already refreshes; the refresh after
        // it covers later shows.
        super.show();
        refreshView();
    }

    /**
     * Shows the dialog in the elderly style of the standard version.
     */
    public void showStandardElderly() {
        // The flag stays true for later shows of this dialog as well.
        elderly = true;
        show();
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.message);
        columnLineView = findViewById(R.id.column_line);
        imageIv = findViewById(R.id.image);
    }

    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        refreshView();
        return this;
    }

    /**
     * The gravity is stored first so that the refresh inside setMessage uses it.
     */
    public CommonDialog setMessage(String message, int gravity) {
        this.messageGravity = gravity;
        return setMessage(message);
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        refreshView();
        return this;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        refreshView();
        return this;
    }

    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        refreshView();
        return this;
    }

    public CommonDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        refreshView();
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        isSingle = single;
        refreshView();
        return this;
    }

    /**
     * False keeps the dialog open after a button is clicked.
     */
    public CommonDialog setAutoCloseDialog(boolean autoCloseDialog) {
        // No refresh is needed, because the click lambdas read this flag each time they run.
        this.autoCloseDialog = autoCloseDialog;
        return this;
    }

    public interface OnClickBottomListener {
        /**
         * 点击Positive
         */
        void onPositiveClick();

        /**
         * 点击Negtive
         */
        void onNegtiveClick();
    }
}
