package com.norronex.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.norronex.activity.common.web.WebViewActivity
import com.norronex.util.StringUtils
import com.aldemex.libvanke.router.Router
import com.aldemex.libvanke.router.RouterCallback
import com.aldemex.libvanke.util.Logger
import com.aldemex.libvanke.util.StrUtil
import java.io.Serializable

object RouterDispatcher {

  val TAG = RouterDispatcher::class.java.simpleName

  const val SCHEME = "norronex"
  const val HOST = "aldemex.com"

  const val KEY_ID = "RouterDispatcher_Id"
  /**
   * Tag under which the single InnerFragment of an activity is found or added.
   */
  private const val NAME = "r_fragment"

  @JvmStatic
  fun getBaseUrl() = "$SCHEME://$HOST"

  private const val REQUEST_CODE = 2

  @JvmStatic
  fun createRouter(path: String, params: Map<String, String>?): String {

    val sb = StringBuilder(getBaseUrl())

    sb.append(path)

    sb.append("?")

    if (params != null) {

      val iterator = params.entries.iterator()

      while (iterator.hasNext()) {
        val next = iterator.next()
        sb.append(next.key).append("=").append(next.value).append("&")
      }

      // Drops the last "&", or the "?" itself when the map had no entries.
      if (sb.isNotEmpty()) sb.deleteCharAt(sb.length - 1)
    }


    return sb.toString()
  }

  @JvmStatic
  fun getUrl(actionType: String?) = getUrl(actionType, null)


  @JvmStatic
  fun addQuery(url: String, map: Map<String, String>): String {
    val sb = StringBuilder()

    sb.append(url)

    sb.append("?")

    val iterator = map.entries.iterator()

    while (iterator.hasNext()) {
      val next = iterator.next()
      sb.append(next.key).append("=").append(next.value).append("&")
    }

    if (sb.isNotEmpty()) sb.deleteCharAt(sb.length - 1)

    return sb.toString()
  }

  @JvmStatic
  fun getUrl(actionType: String?, actionId: String?): String? {

    if (StringUtils.isNorronexRoute(actionType) || StringUtils.isUrl(actionType)) {
      return actionType
    } else if (StrUtil.isEmpty(actionType)) {
      return ""
    } else {
      return "${getBaseUrl()}/${actionType}"
    }
  }

  fun openRoute(context: Context?, routePath: String?) {
    routeInternal(context, routePath, null)
  }

  fun openRoute(context: Context?, routePath: String?, title: String?) {
    routeInternal(context, routePath, title)
  }

  fun routeInternal(context: Context?, url: String?, title: String?) {
    routeInternal(context, url, title, null)
  }

  fun routerWithCallback(
    activity: FragmentActivity,
    url: String?,
    listener: RouterDataListener<*>
  ) {
    routerWithCallback(activity, listener, url, null, null)
  }

  /**
   * 通过保留的 InnerFragment 发起路由，返回结果交给 listener
   */
  fun <T : Serializable> routerWithCallback(
    activity: FragmentActivity,
    listener: RouterDataListener<T>,
    url: String?,
    title: String?,
    callback1: RouterCallback?
  ) {

    val fm = activity.supportFragmentManager

    // The fragment from an earlier call is reused, and the cast to this call's T is unchecked.
    var fragment = fm.findFragmentByTag(NAME) as InnerFragment<T>?
    if (fragment == null) {
      fragment = InnerFragment()
      val manager = fm.beginTransaction()
      manager.add(fragment, NAME)
      manager.commit();
      // Runs the add at once, so the fragment is attached and has a context before routeInternal
      // reads fragment?.context.
      fm.executePendingTransactions()
    }
    // The listener is replaced on each call, so only the latest caller gets the result.
    fragment.listener = listener

    routeInternal(fragment, url, title, callback1)

  }

  fun routeInternal(
    context: Context?,
    url: String?,
    title: String?,
    callback1: RouterCallback?
  ) {
    routeInternal(context, null, url, title, callback1)
  }


  fun routeInternal(
    fragment: Fragment?,
    url: String?,
    title: String?,
    callback1: RouterCallback?
  ) {
    routeInternal(fragment?.context, fragment, url, title, callback1)
  }

  /**
   * 路由分发器
   * startActivityForResult 2
   */
  fun routeInternal(
    context: Context?,
    fragment: Fragment?,
    url: String?,
    title: String?,
    callback1: RouterCallback?
  ) {

    try {
      Logger.d("route", "route parse: $url")

      // A null URL is ignored without any callback.
      if (url == null) return
      val uri = Uri.parse(url)

      // Whitespace is removed only for the checks and the web fallback; the URI is still parsed
      // from the original string.
      val cacheUrl = StrUtil.clearWhiteSpace(url)

      if (!StringUtils.isNorronexRoute(cacheUrl)
        && !StrUtil.isUrl(cacheUrl)
      ) {

        Logger.d(String.format("%s %s uri=%s", TAG, "不可识别的路由事件 2", uri))
        return
      }

      // If routing throws, a web URL is opened in WebViewActivity with the given title; any other
      // URL is reported through onLost.
      try {
        Logger.d("route", "route into: $uri")
        routePathInternal(context, fragment, uri, title, callback1)
      } catch (e: Exception) {
        Logger.e("error want to open web:$cacheUrl\n $e")
        if (StrUtil.isUrl(cacheUrl)) {
          WebViewActivity.startAct(context, title, cacheUrl)
        } else {
          callback1?.onLost(uri)
          e.printStackTrace()
          Logger.d(String.format("%s %s uri=%s", TAG, "不可识别的路由事件", uri))
        }
      }

    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun routePathInternal(
    context: Context?,
    fragment: Fragment?,
    uri: Uri,
    title: String?,
    callback1: RouterCallback?
  ) {
    // Wraps callback1 so that a lost web URL opens in WebViewActivity instead of reaching
    // callback1.onLost; the other events are passed straight through.
    val callback = object : RouterCallback {
      override fun onFound() {
        callback1?.onFound()
      }

      override fun onLost(path: Uri) {
        Logger.e("error lost:$path")
        if (StrUtil.isUrl(path.toString())) {
          WebViewActivity.startAct(context, title, path.toString())
        } else {
          callback1?.onLost(path)
        }
      }

      override fun onArrival() {
        callback1?.onArrival()
      }

      override fun onInterceptor() {
        callback1?.onInterceptor()
      }
    }
    if (fragment != null) {
      // Starting from the fragment sends the result to that fragment's onActivityResult.
      Router.getInstance()
        .build(uri)
        .start(fragment, REQUEST_CODE, callback)
    } else {
      // ARouter starts for a result only from an activity: from any other context (a tapped push)
      // the route is started as a plain new task.
      Router.getInstance()
        .build(uri)
        .start(context, if (context is Activity) REQUEST_CODE else -1, callback)
    }
  }

  class InnerFragment<T : Serializable> : Fragment() {

    init {
      // Keeps the same instance and its listener across configuration changes.
      retainInstance = true
    }

    var listener: RouterDataListener<T>? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
      super.onActivityResult(requestCode, resultCode, data)

      // Only OK results for REQUEST_CODE are delivered; a missing "data" extra reaches the
      // listener as null.
      if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
        listener?.callback(data?.getSerializableExtra("data") as ResultData<T>?)
      }
    }
  }

  interface RouterDataListener<T : Serializable> {
    fun callback(data: ResultData<T>?)
  }
}
