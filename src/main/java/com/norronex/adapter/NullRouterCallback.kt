/*
 * Implements every RouterCallback method as a no-op, so found, lost, arrival and interceptor
 * events are ignored.
 */
package com.norronex.adapter

import android.net.Uri
import com.aldemex.libvanke.router.RouterCallback

class NullRouterCallback: RouterCallback {
    override fun onFound() {

    }

    override fun onLost(uri: Uri?) {

    }

    override fun onArrival() {

    }

    override fun onInterceptor() {

    }
}
