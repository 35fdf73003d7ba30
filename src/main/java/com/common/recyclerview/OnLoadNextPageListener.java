/*
 * Single-method callback that receives a view and an integer page number.
 */
package com.common.recyclerview;

import android.view.View;

public interface OnLoadNextPageListener {

    void onLoadNextPage(View view,int page);

}
