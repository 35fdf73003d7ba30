package com.norronex.commonview;

/**
 * Callbacks from an image list: preview an entry by position, or open the album.
 */
public interface OnPreviewListener {
    /**
     * 查看图片
     * @param position
     * @param isFlag 添加图片
     */
    public void onPreview(int position, boolean isFlag);

    /**
     * 打开相册
     */
    public void onPick();
}
