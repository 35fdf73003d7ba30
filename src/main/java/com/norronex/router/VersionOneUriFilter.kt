/*
 * Rewrites router URIs into internal page paths while keeping their scheme, authority and encoded
 * query. The map built in init keys each URI's decoded last path segment to one or two target
 * paths. getUri copies scheme, authority and query into a fresh builder and passes it to
 * handleExtra. handleExtra picks a path from the map, and for two-entry types it usually decides
 * by whether an identifying query parameter is present. filter rejects URIs that have no path.
 */
package com.norronex.router

import android.net.Uri
import android.text.TextUtils

import com.norronex.AppInstance
import com.norronex.activity.mainPage.moduleItem.CombineTaskFragment
import com.umeng.analytics.MobclickAgent
import com.aldemex.libvanke.router.routerimpl.transform.BaseUriFilter

class VersionOneUriFilter : BaseUriFilter() {
    /**
     * Each value holds one or two target paths. Every type whose branch reads index 1 or calls
     * getDetail has two entries, so a new type handled that way needs both.
     */
    private val map = HashMap<String, Array<String>>()

    init {
        map["zyt_business_chance"] = arrayOf("/keeper/chance/manager")
        map["customer_return_home_list"] = arrayOf("/common/welcomehome/list")
        map["bind_phone_exception"] = arrayOf("/common/bind/error")

        map["todo_lists"] = arrayOf("/keeper/keeper_transfer/manager")

        map["qrcode_payment"] = arrayOf("/common/bill/qr_code")
        map["pre_bill_success_bill"] = arrayOf("/common/bill/pay_success")
        map["bill_success_page"] = arrayOf("/common/bill/pay_success")
        map["payment_detail"] = arrayOf("/common/order/detail")

        map["house_transfer_list"] = arrayOf("/keeper/keeper_transfer/list")
        map["house_transfer"] = arrayOf("/keeper/keeper_transfer/detail")

        map["task_payment"] = arrayOf("/common/charge/manager")

        map["wallet"] = arrayOf("/user/wallet/manager")

        map["notice"] = arrayOf("/common/announce/manager")
        map["announce"] = arrayOf("/common/webview")

        map["url_nav"] = arrayOf("/common/webview")
        map["fm_push"] = arrayOf("/common/webview")
        map["url"] = arrayOf("/common/webview")

        map["task"] = arrayOf("/common/task/list", "/common/task/detail")
        map["promotion"] = arrayOf("/common/promotion/manager", "/common/webview")

        map["message"] = arrayOf("/common/message_center/detail", "/common/main")
        map["biz_info"] = arrayOf("/keeper/commerce/list", "/keeper/commerce/detail")

        map["arrear"] = arrayOf("/common/order/list", "/common/order/notice")

        map["knowledge"] = arrayOf("/common/knowledge")

        map["contact"] = arrayOf("/common/contact/manager")

        map["grab_task"] = arrayOf("/common/task/taskGrab")

        map["customer"] = arrayOf("/common/resident/list")

        map["search"] = arrayOf("/common/search_more/search")

        map["grid_task"] = arrayOf("/common/task/grid_select/detail")

        map["water_mark_camera"] = arrayOf("/common/camera")
        map["water_mark_camera_new"] = arrayOf("/common/camera_new")
        map["setting"] = arrayOf("/user/setting")

        map["night_school"] = arrayOf("/security/qa/list", "/security/qa/detail")
        map["biz_task_assignment"] = arrayOf("/keeper/business/assign_list", "/keeper/business/detail")
        map["biz_task"] = arrayOf("/keeper/business/list", "/keeper/business/detail")
        map["daka"] = arrayOf("/common/checkin/manager")
        map["read_meter_tasks"] = arrayOf("/common/meter_list")

        map["house_transfer_service"] = arrayOf("/keeper/keeper_transfer/detail")
        map["cleaning_task"] = arrayOf("/common/baojie/list", "/common/baojie/detail")
        // A colon key matches a last path segment spelled exactly like it, such as
        // /x/cleaning_task:sampling_check.
        map["cleaning_task:sampling_check"] = arrayOf("/common/baojie/list", "/common/baojie/pre_detail")
        map["cleaning_task:cleaning_check_task"] = arrayOf("/common/baojie/list", "/common/baojie/check_detail")
        map["complaint_tasks"] = arrayOf("/common/task/complain_list", "/common/task/complain_detail")
        map["skill_certification"] = arrayOf("/common/sill/manager")
        map["keeper_handover"] = arrayOf("/keeper/keeper_transfer/manager")
        map["handover:detail"] = arrayOf("/keeper/keeper_transfer/over_detail")
        map["tutor_manage:detail"] = arrayOf("/keeper/mentor/detail")
        map["tutor_manage"] = arrayOf("/keeper/mentor/list")
        map["tutor_manage:reply_detail"] = arrayOf("/keeper/mentor/reply")
        map["tutor_manage:reply_grade"] = arrayOf("/keeper/mentor/start_reply")
        map["tutor_manage:sign_agreement"] = arrayOf("/keeper/mentor/agreement")
        map["tutor_manage:follow_schedule"] = arrayOf("/keeper/mentor/list")
        map["decoration_management_tasks"] = arrayOf("/common/decoration/list", "/common/decoration/verify")
        map["ruixun_video_call"] = arrayOf("")
        map["decoration:home"] = arrayOf("/common/decoration/status_list")
        map["decoration:detail"] = arrayOf("/common/decoration/detail")
        map["customer_manager"] = arrayOf("/keeper/customer/manager")
        map["create_task"] = arrayOf("/common/task/pre_list")
        map["owner_info_check_page"] = arrayOf("/keeper/delivery/brief_info")
        map["message_share"] = arrayOf("/security/message_center/helper_list")
        map["qrcode"] = arrayOf("/common/qrcode")
        // This second assignment replaces the earlier grid_task entry, so grid_task resolves to
        // /common/select_grid.
        map["grid_task"] = arrayOf("/common/select_grid")
        map["team"] = arrayOf("/common/team/manager")

        map["key_distribution_page"] = arrayOf("/keeper/delivery/manager")
        // This reassigns the same value as the earlier entry, so the lookup result does not
        // change.
        map["owner_info_check_page"] = arrayOf("/keeper/delivery/brief_info")
        map["promotion/webview"] = arrayOf("/common/webview")

        map["/keeper/business/assign_detail"] = arrayOf("/keeper/business/detail")
        map["/keeper/keeper_transfer/confirm"] = arrayOf("/keeper/keeper_transfer/detail")
    }

    /**
     * The result starts from a fresh builder, so the fragment is not carried over and the path is
     * always left for handleExtra to set.
     */
    override fun getUri(uri: Uri): Uri? {
        var uri = uri
        val type = uri.lastPathSegment
        if (transformMap != null) {
            val builder = Uri.Builder().scheme(uri.scheme).authority(uri.authority)
            if (uri.query != null) {
                // Copying the encoded form keeps existing percent-escapes as they are instead of
                // encoding them a second time.
                builder.encodedQuery(uri.encodedQuery)
            }

            val transform = handleExtra(uri, builder)
            // handleExtra returns the non-null builder it was given, so the !! holds here. For
            // example, host/app/task?taskNo=T1 becomes host/common/task/detail?taskNo=T1.
            uri = transform!!.build()
        }
        // When transformMap is null, the input URI comes back unchanged.
        return uri
    }

    override fun filter(uri: Uri): Boolean {
        val list = uri.pathSegments
        val lastPath = uri.path
        // A null or empty path is rejected before anything else is checked.
        if (TextUtils.isEmpty(lastPath)) return false

        return lastPath.startsWith("/bu2_") || true
    }

    /**
     * Returns the same map instance that handleExtra reads, which is never null.
     */
    override fun getTransformMap(): Map<String, Array<String>>? {
        return map
    }


    /**
     * Sets the path on the builder it receives and returns that same builder. It returns null only
     * when builder is null, because every exit returns builder or the result of builder.path.
     */
    override fun handleExtra(uri: Uri?, builder: Uri.Builder?): Uri.Builder? {
        var builder = builder
        val path = if (uri != null) uri.path else null
        if (path != null) {
            // Lowercasing makes the prefix test case-insensitive, so /BU2_home and /bu2_home both
            // go to the cdv page with the query intact, before any map lookup.
            val p = path.lowercase()
            if (p.startsWith("/bu2_")) {
                builder?.path("/common/cdv/main")
                return builder
            }
        }
        val type = if (uri != null) uri.lastPathSegment else null

        // A type missing from the map, including a null last segment, keeps the original path
        // unchanged.
        val toUri = map[type] ?: return if (builder != null) builder.path(if (uri != null) uri.path else null) else null

        if (uri != null) {
            var needParam = false
            // Types in the first, empty branch and types with no branch at all fall through to the
            // final fallback below, which picks index 0.
            when (type) {
                "grab_task", "task_payment", "knowledge", "notice", "daka" -> {
                }

                "message" ->

                    if (!TextUtils.isEmpty(uri.getQueryParameter("msgId"))) {
                        // A non-empty msgId selects the message detail page; without one, the main
                        // page at index 1 is used.
                        builder?.path(toUri[0])

                    } else {
                        builder?.path(toUri[1])
                    }

                "arrear" -> if (!TextUtils.isEmpty(uri.getQueryParameter("HOUSE_CODE"))) {
                    // A HOUSE_CODE selects the order list; without one, the order notice page is
                    // used.
                    builder?.path(toUri[0])
                } else {
                    builder?.path(toUri[1])
                }
                "customer_manager" -> {
                    // The customer_profile analytics event is recorded every time this type is
                    // resolved.
                    MobclickAgent.onEvent(AppInstance.getInstance(), "customer_profile")
                    builder?.path(getDefault(toUri))
                }
                "promotion" -> if (TextUtils.isEmpty(uri.getQueryParameter("url"))) {
                    // Without a url parameter the promotion manager is used; with one, the path
                    // becomes the web view at index 1.
                    builder?.path(toUri[0])
                } else {
                    builder?.path(toUri[1])
                }
                "decoration_management_tasks" -> if (TextUtils.isEmpty(uri.getQueryParameter("bizTaskNo"))) {
                    // The same pattern runs through the branches below: a missing or empty
                    // parameter picks index 0, and a present one picks index 1.
                    builder?.path(toUri[0])
                } else {
                    builder?.path(toUri[1])
                }

                "task" -> if (TextUtils.isEmpty(uri.getQueryParameter("taskNo"))) {
                    builder?.path(toUri[0])
                } else {
                    builder?.path(toUri[1])
                }
                "biz_info" -> if (TextUtils.isEmpty(uri.getQueryParameter("COMMERCE_CODE"))) {
                    builder?.path(toUri[0])
                } else {
                    builder?.path(toUri[1])
                }
                "biz_task" -> if (TextUtils.isEmpty(uri.getQueryParameter("bizTaskNo"))) {
                    builder?.path(toUri[0])
                } else {
                    builder?.path(toUri[1])
                }
                "night_school" -> if (TextUtils.isEmpty(uri.getQueryParameter("id"))) {
                    builder?.path(toUri[0])
                } else {
                    builder?.path(toUri[1])
                }
                "fm_push", "url" -> {
                    builder?.path(getDefault(toUri))

                    // When no newTaskTag is loaded, the web view route is returned without
                    // touching the task flag.
                    if (CombineTaskFragment.newTaskTag == null) return builder
                    // If either substring appears anywhere in the full URI string, query included,
                    // the tag is marked for an FM task update and stored with insertOrReplace.
                    if (uri.toString().contains("fmdev") || uri.toString().contains("profm")) {
                        CombineTaskFragment.newTaskTag.setUpdateFMTask(true)
                        AppInstance.getInstance().getDaoSession().getNewTaskTagDao().insertOrReplace(CombineTaskFragment.newTaskTag)
                    }
                    // Returning early means the fallback below never runs for fm_push or url.
                    return builder
                }
                "biz_task_assignment" -> {
                    // This makes the same bizTaskNo test as the cleaning types, but returns at
                    // once instead of going through the shared needParam step.
                    needParam = TextUtils.isEmpty(uri.getQueryParameter("bizTaskNo"))
                    if (needParam) {
                        builder?.path(toUri[0])

                    } else {
                        builder?.path(toUri[1])
                    }

                    return builder
                }

                "cleaning_task", "complaint_tasks", "cleaning_task:sampling_check", "cleaning_task:cleaning_check_task" -> needParam = true
            }
            // For the four cleaning and complaint types, bizTaskNo decides the path. For example,
            // cleaning_task without it goes to /common/baojie/list, and with bizTaskNo=B7 it goes
            // to /common/baojie/detail.
            if (needParam) {
                builder = if (TextUtils.isEmpty(uri.getQueryParameter("bizTaskNo"))) {
                    builder?.path(getDefault(toUri))

                } else {
                    builder?.path(getDetail(toUri))

                }
            } else if (TextUtils.isEmpty(builder?.build()?.path)) {
                // Only a type whose branch chose no path (or that has none) takes index 0.
                builder?.path(getDefault(toUri))
            }
        }
        return builder
    }

    /**
     * Index 0 exists in every map entry, so this call cannot go out of range.
     */
    private fun getDefault(s: Array<String>): String {
        return s[0]
    }

    /**
     * Throws ArrayIndexOutOfBoundsException on a one-entry array, so it must only be called for
     * two-entry types.
     */
    private fun getDetail(s: Array<String>): String {
        return s[1]
    }
}
