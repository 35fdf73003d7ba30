/*
 * Caches three shared lists (projects, jobs and business types), each in its own StateLiveData
 * holder. The first getter call creates the holder and starts a load. The load posts data from
 * SharedPreferenceDao if it is there; otherwise it fetches from the network, stores the result and
 * then posts it. On failure the holder gets the error and is set to null, so the next getter call
 * loads again. Setters replace a holder without loading, and clear drops all three holders.
 */
package com.norronex

import android.annotation.SuppressLint
import com.norronex.dao.SharedPreferenceDao
import com.norronex.http.response.BusinessTypesResponse
import com.norronex.http.response.ProjectsResponse
import com.norronex.livedata.statelivedata.StateLiveData
import com.norronex.retrofit.core.BaseObserver
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.result.newregister.JobsBean
import com.norronex.retrofit.result.newregister.MyJobsResult
import com.norronex.retrofit.utils.RxObservableUtils
import com.aldemex.libvanke.model.HttpResultNew
import com.aldemex.libvanke.net.netimpl.RxSubscriber

/**
 * 公共数据仓库 描述: 如果某个公共仓库可能属于某一个模块，就应该提交到所属模块 如果属于项目中从多个模式共享的仓库，则提交到这里
 */
object CommonRepository {
    //用户信息缓存
    internal val spDao: SharedPreferenceDao by lazy { SharedPreferenceDao.getInstance() }

    private var allProjectLiveDataField: StateLiveData<List<ProjectsResponse.Project>>? = null
    fun getAllProjectLiveData(): StateLiveData<List<ProjectsResponse.Project>>? {
        if (allProjectLiveDataField == null) {
            // The field is set before loading because loadAllProject posts through this getter; if
            // the order were reversed, the field would still be null and the load would start
            // again recursively.
            allProjectLiveDataField = StateLiveData()
            loadAllProject()
        }
        return allProjectLiveDataField
    }

    /**
     * Replaces the holder without starting a load; later getter calls return this holder unchanged
     * until it fails or is cleared.
     */
    fun setAllProjectLiveData(liveData:StateLiveData<List<ProjectsResponse.Project>>) {
        allProjectLiveDataField=liveData
    }

    @SuppressLint("CheckResult")
    private fun loadAllProject() {
        // When the cache is not null its list is posted right away and no request is made.
        val noRepeatProjects = spDao.getNoRepeatProjects()
        if (noRepeatProjects != null) {
            getAllProjectLiveData()?.postSuccess(noRepeatProjects)
        } else {
            HttpCall.getApiService().meProjects
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : BaseObserver<List<ProjectsResponse.Result>>() {
                    override fun onSuccess(projects: List<ProjectsResponse.Result>?) {
                        // Wraps the server list so the whole response is stored, and the posted
                        // value is its derived noRepeatProjects rather than the raw list.
                        var projectsResponse = ProjectsResponse()
                        projectsResponse.result = projects
                        spDao.putSignInProjects(projectsResponse)
                        getAllProjectLiveData()?.postSuccess(projectsResponse.noRepeatProjects)
                    }

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        // The failure reaches current observers first, and only then is the field
                        // nulled, so a retry creates a fresh holder.
                        allProjectLiveDataField?.postFailure(message, code)
                        allProjectLiveDataField = null
                    }
                })
        }
    }


    private var allMyJobsField: StateLiveData<List<JobsBean>>? = null
    fun getAllMyJobs(): StateLiveData<List<JobsBean>>? {
        if (allMyJobsField == null) {
            allMyJobsField = StateLiveData()
            loadAllMyJob()
        }
        return allMyJobsField
    }

    fun setAllMyJobs(liveData: StateLiveData<List<JobsBean>>){
        allMyJobsField=liveData
    }

    @SuppressLint("CheckResult")
    private fun loadAllMyJob() {
        val myNewJobs = spDao.myNewJobs
        if (myNewJobs != null) {
            getAllMyJobs()?.postSuccess(myNewJobs)
        } else {
            HttpCall.getGalaxyApiService().myJobs
                    .compose(RxObservableUtils.applySchedulers2())
                    .subscribe(object :
                            RxSubscriber<HttpResultNew<MyJobsResult>>() {
                        override fun onSuccess(myJobsResult: HttpResultNew<MyJobsResult>?) {
                            // If the response or its data is null, null is both stored and posted
                            // as a success, so the holder is kept and is not reloaded.
                            val myJobsBeans = myJobsResult?.data?.jobs
                            spDao.putMyNewJobs(myJobsBeans)
                            getAllMyJobs()?.postSuccess(myJobsBeans)
                        }

                        // On failure the holder gets the error and is dropped, so the next get
                        // loads again.
                        override fun onFail(throwable: Throwable) {
                            // onFail supplies only a Throwable, so -1 is passed in place of a
                            // server code.
                            allMyJobsField?.postFailure(throwable.message, -1)
                            allMyJobsField = null
                        }
                    })
        }
    }

    private var businessTypesField: StateLiveData<List<BusinessTypesResponse.Data>>? = null
    fun getBusinessTypes(): StateLiveData<List<BusinessTypesResponse.Data>>? {
        if (businessTypesField == null) {
            businessTypesField = StateLiveData()
            loadBusinessTypes()
        }
        return businessTypesField
    }

    fun setBusinessTypes(liveData: StateLiveData<List<BusinessTypesResponse.Data>>){
        businessTypesField = liveData
    }

    private const val KEY_BUSINESS_LAST_MODIFIED = "KEY_BUSINESS_LAST_MODIFIED"

    @SuppressLint("CheckResult")
    private fun loadBusinessTypes() {
        val cached = spDao.businessTypes
        if (cached != null) {
            getBusinessTypes()?.postSuccess(cached)
        } else {
            // The value stored under KEY_BUSINESS_LAST_MODIFIED is read from preferences and sent
            // with the request.
            HttpCall.getApiService().loadBusinessTypes(spDao[KEY_BUSINESS_LAST_MODIFIED])
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(object : BaseObserver<BusinessTypesResponse.Result>() {
                    override fun onSuccess(t: BusinessTypesResponse.Result?) {
                        // A null result posts nothing, so the holder stays empty but is not
                        // dropped; later gets return it without reloading.
                        t?.let {
                            spDao.putBusinessTypes(it.data)
                            getBusinessTypes()?.postSuccess(it.data)
                        }
                    }

                    override fun onFailure(code: Int, message: String?) {
                        super.onFailure(code, message)
                        businessTypesField?.postFailure(message, code)
                        businessTypesField = null
                    }
                })
        }
    }

    /**
     * After this, each getter starts a fresh load. A request still in flight posts through its
     * getter, so its result lands in a newly created holder instead of the old one.
     */
    fun clear() {
        allMyJobsField = null
        allProjectLiveDataField = null
        businessTypesField = null
    }

}
