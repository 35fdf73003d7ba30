/*
 * Adapter contract: supplies child views and calls a registered DataObserver on notifyChange so
 * the container rebuilds.
 */
package com.norronex.commonview;

import android.view.View;

import java.util.List;

public interface NorronexAdapterAble {
	public List<View> getViews();

	void setDisable();
	
	//通知View刷新数据
	void notifyChange();
	
	//设置通知View刷新数据观察者
	void setObserver(DataObserver observer);
	
	interface DataObserver{
		void onDataChange();
	}
}
