/*
 * Abstract ConstraintLayout base for the business edit views, offering a bottom single-choice
 * wheel popup and one optional change listener that subclasses notify through setListener.
 */
package com.norronex.activity.keeper.businessChance.widget.editView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norronex.activity.keeper.businessChance.model.BusinessInfoChangeListener;
import com.norronex.commonview.timepick.loopview.LoopView;
import com.norronex.util.PopManager;
import com.aldemex.wyguide.R;

import java.util.List;

public abstract class BusinessBaseEdit extends ConstraintLayout {

    private BusinessInfoChangeListener mListener;


    public BusinessBaseEdit(Context context) {
        super(context);
    }

    public BusinessBaseEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BusinessBaseEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing for an empty list. The wheel starts on the first item when there are at most
     * two, else on the second: three items open at index 1.
     */
    public void showSingleChoosePop(Activity mContext, List<String> items, String itemType,
                                    final LoopView.OnItemSelectedListener selectedListener) {
        if (items.isEmpty()) {
            return;
        }
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.single_v_choose_pop, null);
        final LoopView loopView = contentView.findViewById(R.id.loop_view);

        final PopupWindow popupWindow = PopManager.getInstance().showPopWindow(mContext, contentView,
                0.5f, mContext.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // The title view is looked up through butterknife.R.id.title, not the app's own R.
        TextView title = contentView.findViewById(butterknife.R.id.title);
        title.setText(itemType);
        loopView.setItems(items);
        if (items.size() <= 2) {
            loopView.setInitPosition(0);
        } else {
            loopView.setInitPosition(1);
        }
        //关闭菜单
        contentView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View paramView) {
                PopManager.getInstance().dismissPop(popupWindow);
            }
        });

        // OK ignores an index past the list or pointing at an empty string, leaving the popup
        // open; otherwise it calls the listener, if any, then dismisses.
        contentView.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedIndex = loopView.getSelectedItem();
                if (items.size() <= selectedIndex) {
                    return;
                }
                if (items.get(selectedIndex).isEmpty()) {
                    return;
                }

                if (selectedListener != null) {
                    selectedListener.onItemSelected(selectedIndex);
                }
                PopManager.getInstance().dismissPop(popupWindow);
            }
        });
    }

    /**
     * Does nothing until a listener has been registered.
     */
    protected void setListener() {
        if (mListener != null) {
            mListener.infoChanged();
        }
    }

    /**
     * Null is ignored, so a listener cannot be cleared this way; only one is kept, and a later
     * non-null listener replaces it.
     */
    public void setBusinessChangeListener(BusinessInfoChangeListener listener) {
        if (listener != null) {
            mListener = listener;
        }
    }
}
