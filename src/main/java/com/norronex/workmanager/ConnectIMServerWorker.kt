/*
 * Connects the app to the RongCloud IM server as a one-time background job. enqueue() schedules
 * the job under TAG and appends it behind any run with that name that has not finished. doWork()
 * uses the token cached in shared preferences. If there is none, it fetches a token from the API,
 * stores it along with the cloud id, and then connects. A rejected token triggers one more fetch
 * and connect, limited by tryTimes. doWork() reports success as soon as the fetch or the connect
 * has started, without waiting for their callbacks.
 */
package com.norronex.workmanager

import android.content.Context
import android.text.TextUtils
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkerParameters
import com.norronex.dao.SharedPreferenceDao
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.result.IMTokenResult
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.util.LogUtil
import com.aldemex.libvanke.model.HttpResultNew
import com.aldemex.libvanke.net.netimpl.RxSubscriber
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import kotlinx.coroutines.coroutineScope

/**
 * 连接融云服务器 任务
 */
class ConnectIMServerWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    companion object {
        const val TAG: String = "ConnectIMServerWorker"

        @JvmStatic
        fun enqueue() {
            WorkFlowManager.simpleOnceTimeUniqueEnqueue(
                TAG, ExistingWorkPolicy.APPEND,
                ConnectIMServerWorker::class.java
            )
        }
    }

    /**
     * Counts the token re-fetches for this worker instance. A retry happens only while the count
     * is 0, so each run makes at most one extra fetch.
     */
    private var tryTimes: Int = 0

    private val dao: SharedPreferenceDao by lazy {
        SharedPreferenceDao.getInstance(
            applicationContext
        )
    }

    override suspend fun doWork(): Result {
        return coroutineScope {
            //先从缓存中取
            val token = dao.getSafe("im-token")

            if (TextUtils.isEmpty(token)) {
                getIMTokenAndReconnect()
            } else {
                connect(token)
            }
            // Success is returned right away. The network call and the connect finish later in
            // callbacks, so a failure in them does not change the work result.
            Result.success()
        }
    }

    /**
     * 重新获取IMToken
     */
    private fun getIMTokenAndReconnect() {
        HttpCall.getGalaxyApiService().getIMToken()
            .compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : RxSubscriber<HttpResultNew<IMTokenResult?>?>(null) {
                override fun onSuccess(imTokenResultHttpResultNew: HttpResultNew<IMTokenResult?>?) {
                    LogUtil.d(TAG, "获取融云 TOKEN 成功！" + imTokenResultHttpResultNew?.data?.cloud_id)
                    //保存缓存
                    val sp = SharedPreferenceDao.getInstance(applicationContext)
                    // The token and cloud id are saved before connecting, so a later run can skip
                    // the fetch. If the response has no data, null is passed to putSafe.
                    sp?.putSafe("im-token", imTokenResultHttpResultNew?.data?.cloud_token)
                    sp?.putSafe("im_cloud_id", imTokenResultHttpResultNew?.data?.cloud_id)

                    connect(imTokenResultHttpResultNew?.data?.cloud_token)
                }

                override fun onFail(e: Throwable?) {
                    // A failed fetch is only logged, and nothing retries it.
                    LogUtil.e(TAG, "获取融云TOKEN 失败！$e")
                }
            })
    }

    /**
     * 连接融云服务器
     */
    private fun connect(token: String?) {
        // A null or empty token ends the call here without connecting, for example when a fetch
        // returned no data.
        if (TextUtils.isEmpty(token)) {
            return
        }
        try {
            RongIM.connect(
                token, 60,
                object : RongIMClient.ConnectCallback() {
                    override fun onSuccess(userId: String?) {
                        LogUtil.d("IMConnect", "--onSuccess   $userId")
                    }

                    override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {
                        when (errorCode) {
                            // A rejected token starts one more round of fetching, storing and
                            // connecting.
                            RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT,
                            RongIMClient.ConnectionErrorCode.RC_CONN_NOT_AUTHRORIZED -> {
                                // The first rejection raises tryTimes to 1 before fetching again,
                                // so a second rejection in the same run stops here.
                                if (tryTimes == 0) {
                                    tryTimes++
                                    getIMTokenAndReconnect()
                                }
                            }

                            RongIMClient.ConnectionErrorCode.RC_CONN_USER_BLOCKED -> {
                                LogUtil.d("IMConnect", "被踢下线了？")
                            }

                            else -> {
                            }
                        }
                    }

                    override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {
                    }
                }
            )
        } catch (e: Exception) {
            // Only exceptions thrown directly by connect reach this block. Errors reported later
            // arrive through onError.
            LogUtil.d("ConnectIMServerWorker IMConnect", "连接融云服务器失败" + e)
        }
    }
}
