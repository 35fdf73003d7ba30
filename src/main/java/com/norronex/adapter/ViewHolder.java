/*
 * Caches a staff row's avatar, name, job and status views for TeamAdapter.
 */
package com.norronex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	ImageView headImgIv;
	TextView nameTv;
	TextView jobTv;
	TextView statusTv;
}
