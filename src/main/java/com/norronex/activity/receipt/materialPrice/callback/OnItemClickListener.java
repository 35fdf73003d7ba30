package com.norronex.activity.receipt.materialPrice.callback;

import android.view.View;

/**
 * Generic over the item type, so each list hands back its own bound data object.
 */
public interface OnItemClickListener<T> {
    /**
     * List点击事件回调
     *
     * @param view RecyclerView的Item条目视图
     * @param data 当前点击的数据
     * @param dataPosition 当前数据在列表中的位置
     */
    void onItemClick(View view, T data, int dataPosition);
}
