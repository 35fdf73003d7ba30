/*
 * Filter bar that stacks a row of equal-width tabs, a divider, and a frame holding the content, a
 * dim mask and the popup container. setDropDownMenu builds all of it from parallel lists. A tab
 * click goes to switchMenu, which opens the popup at the same index and reports that index.
 * closeMenu restores the tab and hides the popup and mask. currentTabPosition is -1 while nothing
 * is open and is shared by switchMenu, setTabText and closeMenu.
 */
package com.norronex.commonview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.libvanke.util.DisplayUtil;
import com.aldemex.wyguide.R;

import java.util.List;

/**
 * Filter menu: a row of tabs over the content. A tab click opens its own view over the content
 * (with a dim mask) and reports the tab; a second click, the mask or closeMenu closes it, and
 * setTabText names the open tab after a choice.
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private final FrameLayout popupMenuViews;
    private final View maskView;
    private int currentTabPosition = -1;
    private OnTabClickListener onTabClickListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(44)));
        View underLine = new View(context);
        underLine.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The divider's height is one raw pixel, not a dp value.
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(context);
        maskView.setBackgroundColor(Color.parseColor("#88888888"));
        maskView.setOnClickListener(v -> closeMenu());
        // Created here but added to containerView only in setDropDownMenu, after the content and
        // mask, so it draws on top of them.
        popupMenuViews = new FrameLayout(context);
    }

    /**
     * popupViews must be in tab order and have at least as many entries as tabTexts, because
     * switchMenu and closeMenu look up the popup by the tab's index.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView, OnTabClickListener listener) {
        onTabClickListener = listener;
        tabMenuView.removeAllViews();
        popupMenuViews.removeAllViews();
        // Clearing containerView also detaches the mask and the popup container, so they can be
        // added again on a repeated call; a view that still has a parent cannot be added.
        containerView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(Color.parseColor("#333333"));
            tab.setText(tabTexts.get(i));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_switch_down, 0);
            tab.setOnClickListener(v -> switchMenu(position));
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // The order of the adds sets the stacking: content at the bottom, then the mask, then the
        // popups.
        containerView.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (View popupView : popupViews) {
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void switchMenu(int position) {
        // Clicking the open tab again only closes it.
        if (position == currentTabPosition) {
            closeMenu();
            return;
        }
        // Closing first resets the previously open tab and hides its popup. For example, with tab
        // 1 open, a click on tab 2 restores tab 1's colour and down arrow before popup 2 is shown.
        closeMenu();
        currentTabPosition = position;
        popupMenuViews.getChildAt(position).setVisibility(VISIBLE);
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        ((TextView) tabMenuView.getChildAt(position)).setTextColor(getResources().getColor(R.color.common_green));
        ((TextView) tabMenuView.getChildAt(position)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_switch_up, 0);
        // The listener is told only after the popup is visible.
        if (onTabClickListener != null) {
            onTabClickListener.onTabClicked(position);
        }
    }

    /**
     * Names the open tab.
     */
    public void setTabText(String text) {
        // With no tab open the call is ignored, so it must come before closeMenu.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public void closeMenu() {
        if (currentTabPosition != -1) {
            TextView tab = (TextView) tabMenuView.getChildAt(currentTabPosition);
            tab.setTextColor(Color.parseColor("#333333"));
            tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_switch_down, 0);
            popupMenuViews.getChildAt(currentTabPosition).setVisibility(GONE);
        }
        // The container and mask are hidden even when no tab is open.
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTabPosition = -1;
    }

    public interface OnTabClickListener {
        void onTabClicked(int position);
    }
}
