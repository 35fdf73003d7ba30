/*
 * Lists business types as rows of a name and an info icon; tapping the icon shows that type's info
 * text as a toast. A flag chosen at construction, true unless given, sets whether names are kept
 * to a single line. Both constructors go through init.
 */
package com.norronex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.http.response.BusinessTypesResponse;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.List;

public class TaskTypeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<BusinessTypesResponse.Data> mData; // 数据源
	/**
	 * Applied once, when a row's holder is created, so every row from this adapter shares the same
	 * setting.
	 */
	private boolean isSingleLine;//是否单行显示;
	
	public TaskTypeAdapter(Context context, List<BusinessTypesResponse.Data> list) {
		init(context, list, true);
		
	}
	public TaskTypeAdapter(Context context, List<BusinessTypesResponse.Data> list,boolean isSingleLine) {
		init(context, list, isSingleLine);
		
	}
	private void init(Context context, List<BusinessTypesResponse.Data> list,boolean isSingleLine){
		mData = list;
		mInflater = LayoutInflater.from(context); // 视图容器
		this.isSingleLine = isSingleLine;
	}

	public int getCount() {
		return mData.size();
	}

	public BusinessTypesResponse.Data getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}  

	public View getView(int position, View convertView, ViewGroup parent) {
		
        RadioViewHolder holder = null;  
        if (convertView == null) {
        	
        	// Inflated against the parent without attaching, so the item layout's own layout
        	// params are kept.
        	convertView = mInflater.inflate(R.layout.adapter_item_task_type1, parent, false);  
        	
        } else {  
            holder = (RadioViewHolder) convertView.getTag();  
        }  
        // True for a newly inflated view, or a recycled one that carries no holder tag.
        if (holder == null) {  
            holder = new RadioViewHolder();  
            holder.textView = (TextView) convertView.findViewById(R.id.text);  
            holder.textView.setSingleLine(isSingleLine);
            holder.infoIv = (ImageView) convertView.findViewById(R.id.infoIv);
            convertView.setTag(holder);  
        }  
        
        final BusinessTypesResponse.Data data = getItem(position);
        holder.textView.setText(data.name); 
        // The icon is hidden when info is empty, so the toast listener below can only fire for
        // non-empty text.
        holder.infoIv.setVisibility(TextUtils.isEmpty(data.info) ? View.GONE : View.VISIBLE);
        // The listener is replaced on every bind and captures this row's data, so a recycled view
        // never toasts another row's info.
        holder.infoIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtil.toast(data.info);
			}
		});
        
        return convertView; 
	}

	class RadioViewHolder {
		TextView textView;
		ImageView infoIv;
	}
}
