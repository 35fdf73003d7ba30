/*
 * Holds one process-wide LiveData of the submitted decoration detail, created on first access.
 * clear() sets it to null, and observers receive that null.
 */
package com.norronex.activity.common.decoration

import androidx.lifecycle.MutableLiveData
import com.norronex.activity.common.decoration.model.DecorationDetailResponse.DecorationDetail

/**
 * 缓存提交的装修详情数据
 */
object DecorationDetailRepository {

    /**
     * 缓存提交的装修详情
     */
    @JvmStatic
    val decorationDetail: MutableLiveData<DecorationDetail> by lazy {
        MutableLiveData<DecorationDetail>()
    }

    @JvmStatic
    fun clear() {
        decorationDetail.value = null
    }
}
