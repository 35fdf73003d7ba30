/*
 * Fluent wrapper around a QMUITopBarLayout and its inner QMUITopBar. Most setters forward to the
 * layout and return this for chaining, while the add-button methods return the view they create.
 * The constructor rejects a null layout or top bar, then uses reflection to open the top bar's
 * private right view list, which addRightView reads to pick the right margin for each view it
 * adds. getTitleView likewise reaches a non-public method by reflection, and one back-press close
 * button is cached after it is first created.
 */
package com.aldemex.baseui.helper;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.qqface.QMUIQQFaceView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.aldemex.baseui.R;
import com.aldemex.libvanke.util.DisplayUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class TopBarHelper {

    private QMUITopBarLayout mLayout;
    private QMUITopBar mTopBar;

    private Field leftListSizeField;

    /**
     * Reflective handle on the top bar's private mRightViewList. It stays null if the lookup
     * fails, and addRightView then leaves the view's own margin unchanged.
     */
    private Field rightListField;
    /**
     * Cached by setLeftCloseButton so that the close button is created at most once per helper.
     */
    private QMUIAlphaImageButton mLeftCloseButton;

    public TopBarHelper(QMUITopBarLayout topbarLayout) {

        if (topbarLayout == null) {
            throw new IllegalArgumentException("QMUITopBarLayout could not be null");
        }

        this.mLayout = topbarLayout;
        this.mTopBar = mLayout.getTopBar();

        if (mTopBar == null) {
            throw  new IllegalArgumentException("QMUITopBar could not be null");
        }

        // Reflection failures are only logged. The helper stays usable, and any field not found by
        // then stays null.
        try {
            leftListSizeField = mTopBar.getClass().getDeclaredField("mLeftViewList");
            if (null != leftListSizeField) {
                leftListSizeField.setAccessible(true);
            }

            rightListField = mTopBar.getClass().getDeclaredField("mRightViewList");
            if (null != rightListField) {
                rightListField.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TopBarHelper addLeftView(View leftView, int viewId) {

        this.mLayout.addLeftView(leftView, viewId);
        return this;
    }

    public TopBarHelper setContentView(View centerView) {

        this.mLayout.setCenterView(centerView);
        return this;
    }

    public QMUITopBar getTopBar() {
        return mTopBar;
    }

    public QMUITopBarLayout getTopBarLayout() {
        return mLayout;
    }

    public TopBarHelper setSubTitle(String title) {

        this.mLayout.setSubTitle(title);
        return this;
    }

    public TopBarHelper setSubTitle(int titleResId) {

        this.mLayout.setSubTitle(titleResId);
        return this;
    }


    public TopBarHelper showTitleView(boolean isShow) {

        this.mLayout.showTitleView(isShow);
        return this;
    }

    public int computeAndSetBackgroundAlpha(int distanceY, int minDistanceY, int maxDistanceY) {
        return this.mLayout.computeAndSetBackgroundAlpha(distanceY, minDistanceY, maxDistanceY);
    }

    /**
     * Both branches take the divider colour from the theme attribute top_bar_bottom_line. Showing
     * sets the divider height to 0.5dp, and hiding keeps the colour but sets the height to 0.
     */
    public TopBarHelper setBackgroundDividerEnabled(boolean isShow) {
        TypedValue typedValue = new TypedValue();
        mLayout.getContext().getTheme().resolveAttribute(R.attr.top_bar_bottom_line, typedValue, true);
        if (isShow) {
            this.mLayout.updateBottomDivider(0, 0, DisplayUtil.dp2px(mLayout.getContext(), 0.5F), typedValue.data);
        } else {
            this.mLayout.updateBottomDivider(0, 0, QMUIDisplayHelper.dp2px(mLayout.getContext(), 0), typedValue.data);
        }

        return this;
    }

    public TopBarHelper setTitleGravity(int gravity) {

        this.mLayout.setTitleGravity(gravity);
        return this;
    }

    public TopBarHelper setBackgroundAlpha(int alpha) {

        this.mLayout.setBackgroundAlpha(alpha);
        return this;
    }

    public TopBarHelper removeCenterViewAndTitleView() {

        this.mLayout.removeCenterViewAndTitleView();
        return this;
    }

    public QMUIAlphaImageButton addLeftImageButton(int drawableResId, int id) {

        return this.mLayout.addLeftImageButton(drawableResId, id);
    }

    public Button addLeftTextButton(String text, int id) {

        return this.mLayout.addLeftTextButton(text, id);
    }

    public QMUIAlphaImageButton addRightImageButton(int drawableResId, int id) {

        return this.mLayout.addRightImageButton(drawableResId, id);
    }

    public Button addRightTextButton(String text, int id) {

        return this.mLayout.addRightTextButton(text, id);
    }

    /**
     * Only the first call creates the button; later calls return the cached one and ignore their
     * arguments. A tap calls activity.onBackPressed, so the button's listener keeps a reference to
     * that activity.
     */
    public QMUIAlphaImageButton setLeftCloseButton(Activity activity, int imgResId, int id) {
        if (mLeftCloseButton != null) return mLeftCloseButton;
        mLeftCloseButton = mLayout.addLeftImageButton(imgResId, id);
        mLeftCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        return mLeftCloseButton;
    }

    public TopBarHelper setTitle(CharSequence title) {
        this.mLayout.setTitle(title.toString());
        return this;
    }

    /**
     * getDeclaredMethod searches only the runtime class of mTopBar, so the lookup succeeds only
     * when that class declares getTitleView itself. Any failure is logged and the method returns
     * null.
     */
    public QMUIQQFaceView getTitleView() {

        if (mTopBar != null) {
            try {
                Method method = mTopBar.getClass().getDeclaredMethod("getTitleView");
                method.setAccessible(true);
                return (QMUIQQFaceView) method.invoke(mTopBar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The margin depends on whether the reflected right list is empty at call time. For example,
     * on an empty bar the view gets a 20dp right margin, and while the list holds one view it gets
     * 15dp. The view must already carry RelativeLayout.LayoutParams, which are changed in place
     * before being passed to addRightView.
     */
    public void addRightView(View rightView, int id) {

        if (rightView != null && this.mLayout != null && this.mTopBar != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
            if (null != rightListField) {
                try {
                    ArrayList list = (ArrayList) rightListField.get(mTopBar);
                    if (null != list && list.size() == 0) {
                        layoutParams.rightMargin = QMUIDisplayHelper.dp2px(mLayout.getContext(), 20);
                    } else if (null != list) {
                        layoutParams.rightMargin = QMUIDisplayHelper.dp2px(mLayout.getContext(), 15);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            this.mLayout.addRightView(rightView, id, layoutParams);


        }
    }

    public QMUIRoundButton addRightButton(String text, int id, View.OnClickListener onClickListener) {

        if (this.mLayout == null)
            return null;
        // Inflating against mTopBar without attaching it gives the button layout params generated
        // by the top bar, which addRightView then casts and adjusts.
        QMUIRoundButton qmuiRoundButton = (QMUIRoundButton) LayoutInflater.from(this.mLayout.getContext()).inflate(com.aldemex.baseui.R.layout.color_right_button, this.mTopBar, false);

        qmuiRoundButton.setText(text);
        qmuiRoundButton.setOnClickListener(onClickListener);
        qmuiRoundButton.setEnabled(true);
        addRightView(qmuiRoundButton, id);
        return qmuiRoundButton;
    }

    public void removeAllLeftView() {
        this.mLayout.removeAllLeftViews();
    }

    public void removeAllRightView() {
        this.mLayout.removeAllRightViews();
    }
}
