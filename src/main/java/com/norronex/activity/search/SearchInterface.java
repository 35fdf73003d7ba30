package com.norronex.activity.search;

/**
 * Hooks for a search screen: view setup, layout id, and keyword search.
 */
public interface SearchInterface {
    /**
     * 对部分控件进行初始化
     */
    void someViewsInit();

    /**
     * 对布局进行初始化
     * @return            布局ID
     */
    int layoutInit();

    /**
     * 数据库搜索
     * @param newText     搜索关键字
     */
    void searchDB(String newText);
}
