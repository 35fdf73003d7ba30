/*
 * Application-wide singleton for short toasts, plain or with an image. It reuses one Toast of each
 * kind through weak references until it is collected. init must run with the Application before
 * getInstance, which throws until then. Toasts use the current Activity from BaseAppManager when
 * there is one and fall back to the application context. On API 24 and 25, plain toasts get their
 * internal handler swapped by reflection for one that swallows dispatch exceptions.
 */
package com.aldemex.libvanke.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldemex.libvanke.R;
import com.aldemex.libvanke.base.BaseAppManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class ToastUtils {
    private static ToastUtils mInstance;
    private Context mContext;
    private WeakReference<Toast> mSimpleToast;
    private WeakReference<Toast> mImageToast;

    private ToastUtils(Context context) {
        mContext = context;
    }

    public static ToastUtils getInstance() {
        if (mInstance == null) {
            throw new IllegalArgumentException("Initialize ToastUtils First");
        }
        return mInstance;
    }

    public static void init(Application app) {
        // Only the first Application passed in is kept; later calls change nothing.
        if (mInstance == null) {
            synchronized (ToastUtils.class) {
                if (mInstance == null) {
                    mInstance = new ToastUtils(app);
                }
            }
        }
    }

    public void show(int stringId) {
        show(mContext.getString(stringId));
    }

    /**
     * 在页面被销毁的时候这里的弹窗不会被关闭
     *
     * @param tip
     */
    public void show(String tip) {
        Activity activity = BaseAppManager.getInstance().getActivity();
        //将弹窗的context指向最近当前的activity的，这样我们退出应用的时候就能将弹窗关闭，而不是一直停留在桌面
        Context context = activity;

        // A cached toast keeps the context it was made with; only its text and duration are
        // updated.
        if (mSimpleToast != null && mSimpleToast.get() != null) {
            Toast toast = mSimpleToast.get();
            toast.setText(tip);
            toast.setDuration(Toast.LENGTH_SHORT);
        } else {
            //如果Activity正在finish，改用前一个Activity
            if (context != null && activity.isFinishing()) {
                // Picks the activity at index size - 2 in BaseAppManager. Example: with 3 entries
                // the index is 1; with 1 entry it is -1, clamped to 0. If that lookup gives null,
                // the application context is used.
                int index = BaseAppManager.getInstance().size() - 2;
                if (index < 0) {
                    index = 0;
                }
                context = BaseAppManager.getInstance().getLocActivity(index);
            }
            Toast toast = Toast.makeText(context == null ? mContext : context, tip, Toast.LENGTH_SHORT);
            mSimpleToast = new WeakReference<>(toast);
        }
        // Only N and N_MR1 (API 24 and 25) get the handler hook, and only for plain toasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            hook(mSimpleToast.get());
        }
        mSimpleToast.get().show();
        // Android 9 上不复用Toast，下次显示时重新创建
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            mSimpleToast.clear();
        }
    }

    public void show(int stringId, int drawableId) {
        show(mContext.getString(stringId), drawableId);
    }

    public void show(String tip, int drawableId) {
        Activity activity = BaseAppManager.getInstance().getActivity();
        // The view is inflated on every call but attached only when a new toast is built; a cached
        // toast keeps its own view, which is then filled in below.
        View v = LayoutInflater.from(activity == null ? mContext.getApplicationContext() : activity).inflate(R.layout.toast_with_image, null);
        Toast toast;
        if (mImageToast != null && mImageToast.get() != null) {
            toast = mImageToast.get();
        } else {
            toast = new Toast(activity == null ? mContext.getApplicationContext() : activity);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(v);
            mImageToast = new WeakReference<>(toast);
        }
        View view = toast.getView();
        TextView tv = view.findViewById(R.id.msg_tv);
        ImageView iv = view.findViewById(R.id.iv);
        tv.setText(tip);
        // drawableId 0 means no image: the image is hidden and the text gets 20dp padding on every
        // side. Otherwise the padding is 20dp at left and right, 7dp at top and 25dp at bottom.
        if (drawableId == 0) {
            int dp_20 = DisplayUtil.dp2px(mContext, 20);
            tv.setPadding(dp_20, dp_20, dp_20, dp_20);
            iv.setVisibility(View.GONE);
        } else {
            int dp_10 = DisplayUtil.dp2px(mContext, 7);
            int dp_25 = DisplayUtil.dp2px(mContext, 25);
            int dp_20 = DisplayUtil.dp2px(mContext, 20);
            tv.setPadding(dp_20, dp_10, dp_20, dp_25);
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(drawableId);

        }
        toast.show();
        // Android 9 上不复用Toast，下次显示时重新创建
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            mImageToast.clear();
        }
    }

    /**
     * Resolved once in the static block. If Toast has no mTN or TN has no mHandler, the error is
     * ignored and the fields stay null, and hook then fails inside its own try and leaves the
     * toast as it is.
     */
    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception e) {
        }
    }

    /**
     * Wraps the toast's current TN handler rather than replacing its logic, so messages still
     * reach the original handleMessage.
     */
    private static void hook(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWarpper(preHandler));
        } catch (Exception e) {
        }
    }

    /**
     * Handler created with the default constructor, so it runs on the looper of the thread that
     * calls hook, which is the thread calling show.
     */
    public static class SafelyHandlerWarpper extends Handler {

        private Handler impl;

        public SafelyHandlerWarpper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // The standard dispatch calls handleMessage when the message has no callback. Any
                // Exception thrown there is dropped, so a failing toast message does not crash the
                // thread.
                super.dispatchMessage(msg);
            } catch (Exception e) {
            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);
        }
    }
}
