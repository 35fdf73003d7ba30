/*
 * Builds one clickable icon cell per CellMenuItem and hands the views to a container through the
 * NorronexAdapterAble contract. Each getViews call creates new MenuItemViewHolder objects and
 * appends them to mMenuItemHolderList, which setDisable, checkout and checkint then walk. update
 * swaps the item list and notifies the observer so the container asks for views again. Enabling
 * and disabling only change the icon, badge and wrapper tag of views that have already been
 * inflated.
 */
package com.norronex.commonview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.dao.SharedPreferenceDao;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class NorronexAdapter implements NorronexAdapterAble{
	private Context mContext;
	private List<CellMenuItem> mList;
	private List<MenuItemViewHolder> mMenuItemHolderList;
	private View.OnClickListener listener;
	private DataObserver observer;
	
	public NorronexAdapter(Context context,List<CellMenuItem> list){
		mContext=context;
		mList=list;
		mMenuItemHolderList=new ArrayList<MenuItemViewHolder>();
	}
	
	public void setOnItemClickListener(View.OnClickListener listener){
		this.listener=listener;
	}
	
	@Override
	public List<View> getViews() {
		List<View> listViews=new ArrayList<View>();
		LayoutInflater inflater=LayoutInflater.from(mContext);
		for(CellMenuItem item: mList){
			MenuItemViewHolder holder=new MenuItemViewHolder(item,listener);
			View itemView=holder.getView(inflater);
			// Holders are appended on every call and the list is not cleared, so the bulk methods
			// act on every holder created so far.
			mMenuItemHolderList.add(holder);
			listViews.add(itemView);
		}
		return listViews;
	}
	
	@Override
	public void setDisable(){
		for(MenuItemViewHolder holder:mMenuItemHolderList){
			holder.setDisable();
		}
	}
	
	@Override
	public void notifyChange() {
		if(observer!=null)
			observer.onDataChange();
	}
	
	@Override
	public void setObserver(DataObserver observer) {
		this.observer=observer;
	}
	
	class MenuItemViewHolder{
		private CellMenuItem item;
		private View view;
		private ImageView mIcon;
		private View mWraaper,mDotCountArea;
		private TextView mTextTv;
		private TextView mDotCountTv;
		private View.OnClickListener listener;
		private int mWidth;
		
		public MenuItemViewHolder(CellMenuItem item,View.OnClickListener listener){
			this.item=item;
			this.listener=listener;
			SharedPreferenceDao dao=SharedPreferenceDao.getInstance(mContext);
			// Screen width comes from preferences and falls back to PhoneScreen.WIDTH when no
			// value is stored.
			mWidth=dao.getInt("KEY_PHONE_WIDTH", PhoneScreen.WIDTH);
		}
		
		public View getView(LayoutInflater inflater){
			// Inflates and binds only once; later calls return the cached view.
			if(view==null){
				view=inflater.inflate(R.layout.adapter_item_rect_icon, null);
				mDotCountArea=view.findViewById(R.id.dotArea);
				mIcon=(ImageView) view.findViewById(R.id.icon);
				// The icon side is one ninth of the width, a third of a three-wide cell divided by
				// three again; at 720 px that is 80 px.
				int iconD=mWidth/3/3;
				LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) mIcon.getLayoutParams();
				params.width=iconD;
				params.height=iconD;
				mIcon.setLayoutParams(params);
				mWraaper=view.findViewById(R.id.wrapper);
				mWraaper.setOnClickListener(listener);
				mTextTv=(TextView) view.findViewById(R.id.content);
				mDotCountTv=(TextView) view.findViewById(R.id.dot_count);
				mIcon.setImageResource(item.getRes());
				mTextTv.setText(item.text);
				int dotCount=item.getDotCount();
				// Counts over 99 show as "99+", so 150 shows "99+" and 7 shows "7".
				String strDot=dotCount>99?"99+":String.valueOf(dotCount);
				mDotCountTv.setText(strDot);
				mDotCountArea.setBackgroundResource(item.getDotRes());
				// The badge is hidden for a count of zero or below.
				mDotCountArea.setVisibility(dotCount>0?View.VISIBLE:View.GONE);
				// The default tag holds the item's callback and the KEY_TAG_URL tag holds its URL,
				// both stored on the clickable wrapper.
				mWraaper.setTag(item.getCallBack());
				mWraaper.setTag(R.id.KEY_TAG_URL, item.getUrl());
			}
			return view;
		}
		
		public void setDisable(){
			if(view!=null){
				// Only the callback tag is cleared; the click listener stays attached, and setAble
				// puts the tag back.
				mWraaper.setTag(null);
				mDotCountArea.setVisibility(View.GONE);
				mIcon.setImageResource(item.getDisableRes());
			}
		}
		
		public void setAble(){
			if(view!=null){
				mWraaper.setTag(item.getCallBack());
				mWraaper.setOnClickListener(listener);
				mIcon.setImageResource(item.getRes());
				int dotCount=item.getDotCount();
				mDotCountArea.setVisibility(dotCount>0?View.VISIBLE:View.GONE);
			}
		}
		
		public void checkout(){
			// Only items whose checkout state is 1 are disabled; other items keep their current
			// state.
			if(item.getCheckoutState()==1){
				setDisable();
			}
		}
		
		public void checkin(){
			setAble();
		}
	}

	public void checkout() {
		for(MenuItemViewHolder holder:mMenuItemHolderList){
			holder.checkout();
		}
		
	}

	/**
	 * Re-enables every holder, whatever its checkout state.
	 */
	public void checkint() {
		for(MenuItemViewHolder holder:mMenuItemHolderList){
			holder.checkin();
		}
	}

	public void update(List<CellMenuItem> mMenuDatas) {
		// The new list is used the next time getViews runs, which the observer triggers when one
		// is set.
		mList=mMenuDatas;
		notifyChange();
	}
}
