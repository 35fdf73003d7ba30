/*
 * PathReplaceService that rewrites each URI through a UriTransformer holding HttpFilter and
 * VersionOneUriFilter. The transformer is created in init, so forUri returns null until init has
 * run. String paths are returned unchanged.
 */
package com.norronex.router

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.service.PathReplaceService
import com.aldemex.libvanke.router.routerimpl.transform.UriTransformer
import com.aldemex.libvanke.util.Logger

/**
 * 路由事件转换处理
 */
class RouterTransformer : PathReplaceService {
  private var mTransformer: UriTransformer? = null

  override fun forUri(uri: Uri?): Uri? {
    return mTransformer?.transform(uri)
  }

  override fun init(context: Context?) {
    Logger.d("init", "RouterTransformer")

    mTransformer = UriTransformer()

    mTransformer?.register(HttpFilter())
    mTransformer?.register(VersionOneUriFilter())

  }


  override fun forString(path: String): String {
    return path
  }

  companion object {

    const val KEY_ID = "id"

  }
}
