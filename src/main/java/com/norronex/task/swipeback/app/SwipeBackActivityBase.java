package com.norronex.task.swipeback.app;

import com.norronex.task.swipeback.SwipeBackLayout;

/**
 * Implemented by activities that host a SwipeBackLayout.
 */
public interface SwipeBackActivityBase {

	/**
	 * @return the SwipeBackLayout associated with this activity.
	 */
	SwipeBackLayout getSwipeBackLayout();

	void setSwipeBackEnable(boolean enable);

	/**
	 * Scroll out contentView and finish the activity
     * 滑动到黑色状态，finish当前的activity
	 */
	void scrollToFinishActivity();

}
