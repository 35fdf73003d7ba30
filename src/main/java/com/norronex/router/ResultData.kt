package com.norronex.router

import java.io.Serializable

/**
 * 路由页面返回的结果，放在 Intent 的 "data" 中
 */
class ResultData<T : Serializable>(val data: T?) : Serializable
