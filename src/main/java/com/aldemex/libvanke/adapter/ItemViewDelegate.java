/*
 * Contract for one view type in a multi-type list: its layout, matching test and binding.
 */
package com.aldemex.libvanke.adapter;

public interface ItemViewDelegate<T> {
    /**
     * item布局
     */
    int getItemViewLayoutId();

    /**
     * 是否为该类型的item
     */
    boolean isForViewType(T item, int position);

    /**
     * 填充item布局，数据设置
     */
    void convert(ViewHolder holder, T t, int position);

}
