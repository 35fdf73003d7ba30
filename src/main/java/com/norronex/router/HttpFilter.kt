/*
 * Router filter that accepts any URI whose string form StrUtil.isUrl recognises and passes it on
 * unchanged.
 */
package com.norronex.router

import android.net.Uri
import com.aldemex.libvanke.router.routerimpl.transform.IFilter
import com.aldemex.libvanke.util.StrUtil

class HttpFilter : IFilter {
    override fun filter(uri: Uri): Boolean {
        return StrUtil.isUrl(uri.toString())
    }

    override fun getUri(uri: Uri): Uri {
        return uri
    }

}
