package com.norronex.activity.common.searchmore;

/**
 * 刷新搜索框关键字
 *
 */
class UpdateKeyWordsEvent {
}
