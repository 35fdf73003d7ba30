package com.norronex.commonview;

/**
 * Called with the list position of the image to delete.
 */
public interface OnDelListener {

    /**
     * 删除图片
     * @param position
     */
    public void onDel(int position);
}
