/*
 * Plain holder with two package-visible TextView fields for one row view.
 */
package com.norronex.adapter;

import android.widget.TextView;

class HouseViewHolder{
	TextView houseTv;
	TextView countTv;
}
