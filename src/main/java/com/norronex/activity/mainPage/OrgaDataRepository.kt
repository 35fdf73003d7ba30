/*
 * Fetches the current enterprise and saves its code and name to preferences. When a code is
 * present, it chains a request for that enterprise's launch page and caches the page's image in
 * Glide. getOrgaList separately loads the enterprise list. Each fetch returns a new LiveData that
 * is filled only on success. getOrgaData posts an empty string to
 * ElderlyEditionChecker.organizationLiveData on success and on failure, so listeners there run
 * after either outcome.
 */
package com.norronex.activity.mainPage

import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.Glide
import com.norronex.AppInstance
import com.norronex.activity.elderly.ElderlyEditionChecker
import com.norronex.dao.SPDao
import com.norronex.dao.SharedPreferenceDao
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.core.ThirdObserver
import com.norronex.retrofit.result.OrgaResult
import com.norronex.retrofit.result.banner.LaunchProperty
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.util.ToastUtil
import com.aldemex.libvanke.model.HttpResult
import com.aldemex.libvanke.model.HttpResultNew
import com.aldemex.libvanke.net.netimpl.RxSubscriber
import java.util.concurrent.ExecutionException

class OrgaDataRepository {
    fun getOrgaData(): MutableLiveData<OrgaResult> {
        val data = MutableLiveData<OrgaResult>()

        val sharedPreferenceDao = SharedPreferenceDao.getInstance()

        HttpCall.getGalaxyApiService().enterprise.compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : ThirdObserver<OrgaResult>() {
                // orgaResult may be null. In that case the code and name are stored as null, no
                // launch page is fetched, and null is posted.
                override fun onSuccess(orgaResult: OrgaResult?) {
                    sharedPreferenceDao.putSafe("current_orga", orgaResult?.getEnterpriseCode())
                    val thirdEnterprise = orgaResult?.enterpriseCode

                    thirdEnterprise?.let {
                        // A local broadcast with action "action_go_relogin" is sent only when the
                        // code equals this literal and the app is not flagged as a special
                        // enterprise. The code is still saved afterwards.
                        if (!AppInstance.getInstance().isSpecialEnterprise && "dcwx0001" == it) {
                            val intent = Intent("action_go_relogin")
                            LocalBroadcastManager.getInstance(AppInstance.getInstance())
                                .sendBroadcast(intent)
                        }
                        // The code is written under the key "current_orga" both here in SPDao user
                        // data and above in SharedPreferenceDao.
                        SPDao.getInstance().saveUserData("current_orga", it)
                    }

                    sharedPreferenceDao.putSafe("current_orga_name", orgaResult?.enterpriseName)
                    orgaResult?.let {
                        it.enterpriseCode?.let { enterpriseCode -> getLauncherPage(enterpriseCode) }
                    }
                    data.postValue(orgaResult)
                    ElderlyEditionChecker.organizationLiveData.postValue("")
                }

                // Nothing is posted to data on failure, so observers of getOrgaData see no new
                // value. Only the toast and the checker signal happen.
                override fun onFailure(code: Int, errorMsg: String?) {
                    ElderlyEditionChecker.organizationLiveData.postValue("")
                    ToastUtil.toast(errorMsg)
                }
            })

        return data
    }

    fun getOrgaList(): MutableLiveData<List<OrgaResult>> {
        val data = MutableLiveData<List<OrgaResult>>()
        val sharedPreferenceDao = SharedPreferenceDao.getInstance()
        HttpCall.getGalaxyApiService().enterpriseList.compose(RxObservableUtils.applySchedulers2())
            .subscribe(object : RxSubscriber<HttpResult<List<OrgaResult>>>() {
                override fun onSuccess(t: HttpResult<List<OrgaResult>>) {
                    data.postValue(t.data)
                }

                override fun onFail(e: Throwable) {
                }
            })
        return data
    }

    /**
     * Subscribes with applyScheduler_io2io rather than applySchedulers2. Its success callback
     * calls downloadLaunchPage, which blocks on the Glide download.
     */
    internal fun getLauncherPage(enterpriseCode: String) {
        HttpCall.getGalaxyApiService().getLauncher(enterpriseCode)
            .compose(RxObservableUtils.applyScheduler_io2io())
            .subscribe(object : RxSubscriber<HttpResultNew<LaunchProperty>>() {
                override fun onSuccess(t: HttpResultNew<LaunchProperty>) {
                    // The launcher data is saved before the download starts, so it is kept even if
                    // the image fetch fails.
                    if (t.data != null) {
                        SharedPreferenceDao.getInstance(AppInstance.getInstance()).putLauncher(t.data)
                        downloadLaunchPage(t.data)
                    }
                }

                override fun onFail(e: Throwable) {}
            })
    }

    // Blocks until the launch image is fetched into Glide's cache
    private fun downloadLaunchPage(launchPage: LaunchProperty?) {
        if (launchPage != null && !TextUtils.isEmpty(launchPage.image)) {
            // downloadOnly(720, 1280) returns a FutureTarget, and get() waits for the downloaded
            // file.
            val futureTarget = Glide.with(AppInstance.getInstance()).load(launchPage.image)
                .downloadOnly(720, 1280)
            // Interruption and execution failures are printed and swallowed, so a failed image
            // download does not stop the callback.
            try {
                val file = futureTarget.get()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }

        }
    }
}
