/*
 * Plain holder grouping one ImageView and six TextView fields for a single row view.
 */
package com.norronex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TaskViewHolder{
	ImageView headImgIv;
	TextView nameTv;
	TextView locationTv;
	TextView statusTv;
	TextView appendixTv;
	TextView appointmentTv;
	TextView contentTv;
}
