/*
 * Lays out adapter-supplied views as a grid of square cells, wrapping them into RowLinearLayout
 * rows of at most rowSize items each. setAdapter registers an observer, so every adapter change
 * rebuilds all rows from getViews. Cell width starts from the screen width stored in preferences
 * and is recalculated from the real width when the size changes. mCurrentRow is the shared state:
 * it tracks the row still being filled and is reset whenever the children are cleared.
 */
package com.norronex.commonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norronex.dao.SharedPreferenceDao;

import java.util.List;

public class CellLinearLayout extends LinearLayout{
	public static final int DEFAULT_SIZE=3;
	private int rowSize=DEFAULT_SIZE;//一行最多放多少个
	/**
	 * 设置的margin只作为元素之间间距，不作内外层
	 */
	private int mMargin=0;
	private int mItemWidth=0;//每个元素宽
	private RowLinearLayout mCurrentRow;
	
	private NorronexAdapterAble mAdapter;
	
	private int mWidth;
	private Context mContext;
	
	public CellLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		SharedPreferenceDao dao=SharedPreferenceDao.getInstance(mContext);
		mWidth=dao.getInt("KEY_PHONE_WIDTH", PhoneScreen.WIDTH);
		countItemWitdh();
	}
	
	public void setAdapter(NorronexAdapterAble adapter){
		mAdapter=adapter;
		mAdapter.setObserver(new NorronexAdapterAble.DataObserver() {
			
			@Override
			public void onDataChange() {
				updateView();
			}
		});
		updateView();
	}
	
	private void updateView(){
		// Drops the partly filled row before rebuilding, so the first view opens a fresh row.
		mCurrentRow=null;
		removeAllViews();
		List<View> childdren=mAdapter.getViews();
		for(View chil: childdren){
			addItemView(chil);
		}
	}
	
	private void countItemWitdh(){
		// Takes the width left after rowSize+1 gaps and splits it evenly; with 720 px, 3 per row
		// and margin 0 each cell is 240 px, and integer division drops any remainder.
		mItemWidth=(mWidth-(rowSize+1)*mMargin)/rowSize;
	}

	public void addItemView(View child){
		if(mCurrentRow==null){
			newRowAddView(child);
		}else{
			// A row whose size has reached rowSize is full, so with rowSize 3 the fourth view
			// opens the second row.
			int num=mCurrentRow.getSize();
			if(num<rowSize){
				addItemToRow(child);
			}else{
				newRowAddView(child);
			}
		}
	}
	
	private void addItemToRow(View child) {
		// Cells are square, and each gets margin only on its top and left.
		LayoutParams params=new LayoutParams(mItemWidth, mItemWidth);
		params.setMargins(mMargin, mMargin, 0, 0);
		child.setLayoutParams(params);
		mCurrentRow.addItem(child);
	}

	private void newRowAddView(View child) {
		mCurrentRow=new RowLinearLayout(mContext);
		mCurrentRow.init(rowSize, mItemWidth, mMargin);
		addItemToRow(child);
		addView(mCurrentRow);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth=w;
		// Only views added after this use the new width; cells already laid out keep their params
		// until updateView runs again.
		countItemWitdh();
	}
	
	@Override
	public void removeAllViews() {
		super.removeAllViews();
		// Clearing the children also drops the row reference, so the next item starts a new row
		// instead of going into a detached one.
		mCurrentRow=null;
	}
}
