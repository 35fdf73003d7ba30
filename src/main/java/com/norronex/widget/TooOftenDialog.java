/*
 * Full-screen dialog that outside touches cannot close. It reports a clock-in outcome: location
 * off, an earlier clock-in found in the cache, or a clock-in made too recently. Callers set texts
 * and flags through chained setters and then call show. onCreate inflates the layout, binds the
 * views, applies the state and wires the buttons, and show applies the state again every time it
 * displays. Either button notifies the optional listener and then dismisses the dialog.
 */
package com.norronex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.wyguide.R;

public class TooOftenDialog extends Dialog {


    private String message;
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
     * The value -1 means no image; any other value is shown as a drawable resource in the image
     * view.
     */
    private int imageResId = -1;
    /**
     * When true, only the positive button shows; the negative button and the divider are hidden.
     */
    private boolean isSingle = false;


    public OnClickBottomListener onClickBottomListener;
    TextView tvTips;//提示的内容
    TextView have_cache_tips;//是否有缓存文字的提示
    String tips;
    String cacheTips;

    /**
     * Read only when isLocation is false; chooses the already-clocked-in text over the too-often
     * text.
     */
    public boolean haveCache;// 有缓存时

    /**
     * Takes precedence over haveCache in refreshView and selects the location-off texts.
     */
    public boolean isLocation;//没有定位

    public TooOftenDialog(Context context) {
        super(context, R.style.commonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // A 20 px side padding keeps the content off the screen edges even though the window
        // matches the parent.
        window.getDecorView().setPadding(20,0,20,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(layoutParams);
        // The layout must be set before initView, since findViewById looks up views in it;
        // refreshView and initEvent then rely on those fields being non-null.
        setContentView(R.layout.dialog_common_too_ofen);
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
                // Dismiss runs after the listener, so the listener still sees the dialog showing.
                dismiss();
            }
        });
        negtiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
                dismiss();
            }
        });
    }

    /**
     * Pushes the stored fields into the views and must run after initView. An empty title or
     * message hides its view, and empty button texts fall back to 确定 and 取消.
     */
    private void refreshView() {
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
        } else {
            messageTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("确定");
        }
        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn.setText(negtive);
        } else {
            negtiveBn.setText("取消");
        }
        if (imageResId != -1) {
            imageIv.setImageResource(imageResId);
            imageIv.setVisibility(View.VISIBLE);
        } else {
            imageIv.setVisibility(View.GONE);
        }
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            negtiveBn.setVisibility(View.GONE);
        } else {
            negtiveBn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
        //未开启定位
        if (isLocation) {
            have_cache_tips.setVisibility(View.VISIBLE);
            tvTips.setText(TextUtils.isEmpty(tips) ? "未开启定位服务，无法打卡！请开启手机位置服务" : tips);
            have_cache_tips.setText(TextUtils.isEmpty(cacheTips) ? "为确保定位正常，须开启高精度定位模式" : cacheTips);
            //有缓存
        } else {


            // The secondary line is made visible here, but its text is not set in this branch.
            if (haveCache) {
                have_cache_tips.setVisibility(View.VISIBLE);
                tvTips.setText("你已经打卡成功！");
            } else {//打卡过于频繁

                tvTips.setText("你已打卡成功！2分钟内无需重复打卡");
                have_cache_tips.setVisibility(View.GONE);

            }
        }
    }


    @Override
    public void show() {
        // On the first show, super.show runs onCreate, so the views exist before refreshView;
        // later shows pick up setter changes made while the dialog was hidden.
        super.show();
        refreshView();
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);

        positiveBn = findViewById(R.id.positive);

        titleTv = findViewById(R.id.title);

        messageTv = findViewById(R.id.message);

        imageIv = findViewById(R.id.image);

        columnLineView = findViewById(R.id.column_line);

        tvTips = findViewById(R.id.tips);

        have_cache_tips= findViewById(R.id.have_cache_tips);


    }







    public TooOftenDialog setCacheTips(String cacheTips) {
        this.cacheTips = cacheTips;
        return this;
    }

    public TooOftenDialog setTips(String tips) {
        this.tips = tips;
        return this;
    }


    public TooOftenDialog setHaveCache(boolean haveCache) {
        this.haveCache = haveCache;
        return this;
    }

    /**
     * Takes a boxed Boolean that is unboxed on assignment, so passing null throws a
     * NullPointerException.
     */
    public TooOftenDialog setIsLocation(Boolean isLocation) {
        this.isLocation = isLocation;
        return this;
    }


    /**
     * The listener may stay null; the buttons then only dismiss the dialog.
     */
    public TooOftenDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public TooOftenDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public TooOftenDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public TooOftenDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public TooOftenDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public TooOftenDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }

    /**
     * Pass -1 to hide the image again.
     */
    public TooOftenDialog setImageResId(int imageResId) {

        this.imageResId = imageResId;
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
