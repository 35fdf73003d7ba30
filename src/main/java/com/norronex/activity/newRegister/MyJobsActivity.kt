/*
 * Shows the staff member's jobs as one card per project, reloading them from the server on every
 * resume and letting the user delete a job or go on to add more roles. onResume sets
 * isPublicAccount from the account type; that flag then hides the service-line entry, each card's
 * add-role button and every delete icon. getGetMyJobs fetches the jobs, saves the active list to
 * shared preferences, keeps allJobsMap and builds the cards from it. Deletion and goAddMoreJobs
 * both read that same map, so it must have loaded before either can run. The inner adapter draws
 * one row per job.
 */
package com.norronex.activity.newRegister

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import butterknife.OnClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.norronex.activity.BaseActivity
import com.norronex.activity.IActivityToolbar
import com.norronex.activity.newRegister.selectPosition.RegisterSelectBusinessLineAct
import com.norronex.activity.newRegister.selectPosition.RegisterSelectPositionAct
import com.norronex.dao.SharedPreferenceDao
import com.norronex.eventtracking.EventTracking
import com.norronex.eventtracking.TrackingEvent
import com.norronex.retrofit.core.HttpCall
import com.norronex.retrofit.param.DelJobParam
import com.norronex.retrofit.result.EasyResult
import com.norronex.retrofit.result.newregister.HadJobBean
import com.norronex.retrofit.result.newregister.JobsBean
import com.norronex.retrofit.result.newregister.MyJobsResult
import com.norronex.retrofit.utils.RxObservableUtils
import com.norronex.util.DensityUtil
import com.norronex.widget.CommonDialog
import com.aldemex.libvanke.model.HttpResultNew
import com.aldemex.libvanke.net.netimpl.RxSubscriber
import com.aldemex.wyguide.R
import java.util.ArrayList
import java.util.Stack

class MyJobsActivity : BaseActivity(), IActivityToolbar {
    /**
     * Maps each project name to its jobs, taken from the last successful load. It is null until
     * then, and goAddMoreJobs force-unwraps it.
     */
    private var allJobsMap: Map<String, MutableList<JobsBean>>? = null
    private var isPublicAccount = false
    /**
     * True only when both the active and the pending job lists came back null or empty.
     */
    private var hasNoJobs = true
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.act_my_jobs)
        ButterKnife.bind(this)
        super.onCreate(savedInstanceState)
        EventTracking.commonEventTrackingMokePV(TrackingEvent.EventIdPV.ZYT_MY_INFO_ROLE_PV, "我的-个人信息-我的岗位")
    }

    override fun onResume() {
        super.onResume()
        // Account type 1 counts as a public account, which may only view jobs and cannot add or
        // delete them.
        isPublicAccount = dao.staffMe.account_type == 1
        if (isPublicAccount) {
            findViewById<View>(R.id.toServiceLine).visibility = View.GONE
            findViewById<View>(R.id.public_tips).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.toServiceLine).visibility = View.VISIBLE
            findViewById<View>(R.id.public_tips).visibility = View.GONE
        }
        // Reloading on each resume means roles added on the selection screens show up as soon as
        // the user returns here.
        getGetMyJobs()
    }

    @OnClick(R.id.toServiceLine)
    fun onViewClicked() {
        // Starts the add-role flow at business-line selection, passing the organisation code
        // stored under "current_orga" in preferences.
        val intent = Intent(this, RegisterSelectBusinessLineAct::class.java)
        val bundle = Bundle()
        bundle.putBoolean("is_add_role", true)
        bundle.putString("ORGA_CODE", SharedPreferenceDao.getInstance().getSafe("current_orga"))
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Errors are ignored, so on failure the existing cards stay exactly as they were last drawn.
     */
    private fun getGetMyJobs() {
        HttpCall.getGalaxyApiService().myJobs
            .compose(RxObservableUtils.applySchedulers2<HttpResultNew<MyJobsResult>>())
            .subscribe(object : RxSubscriber<HttpResultNew<MyJobsResult>>() {
                override fun onSuccess(myJobsResult: HttpResultNew<MyJobsResult>) {
                    dialog.dismiss()
                    // Clears the old cards first so that repeated resumes do not stack duplicate
                    // project cards.
                    findViewById<LinearLayout>(R.id.projectLayout).removeAllViews()
                    hasNoJobs =
                        myJobsResult.data.jobs.isNullOrEmpty() && myJobsResult.data.pending_jobs.isNullOrEmpty()
                    // Only the active jobs are saved to preferences; pending jobs are not.
                    SharedPreferenceDao.getInstance().putMyNewJobs(myJobsResult.data.jobs)
                    allJobsMap = myJobsResult.data.allJobsForEdit
                    // A null map from the server produces no cards at all.
                    val map = allJobsMap ?: mapOf<String, ArrayList<JobsBean>>()
                    for (s in map.keys) {
                        val view =
                            layoutInflater.inflate(R.layout.adapter_item_myskill_project, null)
                        val projectTv = view.findViewById<TextView>(R.id.projectTv)
                        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
                        val addRoleBtn = view.findViewById<TextView>(R.id.addRoleBtn)
                        if (isPublicAccount) {
                            addRoleBtn.visibility = View.GONE
                        } else {
                            addRoleBtn.visibility = View.VISIBLE
                        }
                        projectTv.text = s
                        // This is the same MutableList instance that the map holds, and it is
                        // handed to the adapter, so removing from map[s] changes the rows being
                        // shown.
                        val list: MutableList<JobsBean> = map[s] ?: ArrayList()
                        val adapter = MySkillAdapter(list)
                        recyclerView.adapter = adapter
                        adapter.addChildClickViewIds(R.id.delIv)
                        // The position is the row's index within this project's list, and it is
                        // used directly as the index into map[s].
                        adapter.setOnItemChildClickListener { _, _, position ->
                            val commonDialog = CommonDialog(mContext)
                                .setTitle("确定删除岗位？")
                                .setNegtive("取消")
                                .setPositive("确定")
                                .setOnClickBottomListener(object :
                                    CommonDialog.OnClickBottomListener {
                                    override fun onPositiveClick() {
                                        // If building the request throws, for example from the !!
                                        // lookups or an out-of-range position, the stack trace is
                                        // printed and no request is sent.
                                        try {
                                            HttpCall.getGalaxyApiService()
                                                .deleteJob(DelJobParam(map[s]!![position].job_id))
                                                .compose(RxObservableUtils.applySchedulers2<HttpResultNew<EasyResult>>())
                                                .subscribe(object :
                                                    RxSubscriber<HttpResultNew<EasyResult>>() {
                                                    override fun onSuccess(myJobsResult: HttpResultNew<EasyResult>) {
                                                        // Example: with ["A","B"], deleting position 1
                                                        // leaves ["A"] and the card stays. Deleting "A" next
                                                        // empties the list and removes the card.
                                                        map[s]!!.removeAt(position)
                                                        if (map[s]!!.isEmpty()) {
                                                            // remove this project's card; indices shift after earlier removals
                                                            findViewById<LinearLayout>(R.id.projectLayout).removeView(
                                                                view
                                                            )
                                                        }
                                                        // The whole list is refreshed, so every later row is
                                                        // redrawn at its shifted index.
                                                        adapter.notifyDataSetChanged()
                                                    }

                                                    override fun onFail(throwable: Throwable) {}
                                                })
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    override fun onNegtiveClick() {}
                                })
                            commonDialog.show()
                        }
                        // Each card's button passes its own project name, which is later used to
                        // look up that project's jobs.
                        addRoleBtn.setOnClickListener { view -> goAddMoreJobs(s) }
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        // Sets a bottom margin of 15 dp, converted to pixels, between project
                        // cards.
                        params.setMargins(0, 0, 0, DensityUtil.dip2px(15f))
                        view.layoutParams = params
                        findViewById<LinearLayout>(R.id.projectLayout).addView(view)
                    }
                }

                override fun onFail(throwable: Throwable) {}
            })
    }

    /**
     * The project must still be in allJobsMap with at least one job. Once a list empties its card
     * is removed, so its button can no longer be pressed.
     */
    fun goAddMoreJobs(project: String) {
        // The first job serves as the template for the service line, department and project name
        // sent to the next screen.
        val bean = allJobsMap!![project]!![0]
        val list = ArrayList<HadJobBean>()
        // Collects a department code and role code pair for every job in the project, so the
        // selection screen knows which roles the user already holds.
        for (bean1 in allJobsMap!![project]!!) {
            val hadJobBean = HadJobBean(bean1.deptcode, bean1.role_code)
            list.add(hadJobBean)
        }
        Intent(this, RegisterSelectPositionAct::class.java)
            .apply {
                putExtra(JOB_BEANS, bean)
                putExtra("is_add_role", true)
            }.run {
                val bundle = Bundle()
                bundle.putBoolean("is_add_role", true)
                bundle.putString("service_line_code", bean.servicelineCode)
                bundle.putString("service_line_name", bean.servicelineName)
                val stack = Stack<String>()
                // The department path starts with a single entry, and "0" is used when the
                // template job has no department code.
                stack.push(if ((bean.deptcode == null)) "0" else bean.deptcode)
                bundle.putSerializable("department_code_list", stack)
                bundle.putString("department_name", bean.project)
                // Put into the same bundle as the other values and merged into the intent through
                // putExtras before it is started.
                bundle.putSerializable("roles", list)
                putExtras(bundle)
                startActivity(this)
            }


    }

    inner class MySkillAdapter
        (data: MutableList<JobsBean>) : BaseQuickAdapter<JobsBean, BaseViewHolder>(
        R.layout.adapter_item_myskill_role, data
    ) {
        // The delete icon is hidden for public accounts, and the pending label is shown only for
        // jobs where isPending is true.
        override fun convert(helper: BaseViewHolder, item: JobsBean) {
            helper
                .setText(R.id.roleTv, item.role)
                .setVisible(R.id.delIv, !isPublicAccount)
                .setVisible(R.id.pendingTv, item.isPending)
        }

    }

    companion object {
        /**
         * The intent key under which goAddMoreJobs passes the template JobsBean.
         */
        const val JOB_BEANS = "JOB_BEANS"
    }
}
