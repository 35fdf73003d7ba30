/*
 * Shows the ongoing elderly tasks as a ViewPager with one TaskFragment per entry of
 * ElderlyTaskManager.onGoingTaskList, each created with its position under "key_index".
 * requestTaskList asks for fine location, shows a blocking loading dialog, gets coordinates and
 * hands them, the dialog and this fragment to OnGoingViewModel. onTaskResult rebuilds the list and
 * all pages; removeTask drops one page. Selection state lives in the ElderlyTaskManager singleton
 * (currentOnGoingIndex, currentTaskFragment, grabTaskId, needRefreshTaskList), which this fragment
 * registers itself with in initView and clears in onDestroy. LiveData from ElderlyTaskManager
 * triggers reloads and removals.
 */
package com.norronex.activity.elderlynew.ongoing

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.norronex.activity.BaseActivity
import com.norronex.activity.BaseFragment
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.elderly.utils.ElderlyHelper
import com.norronex.activity.elderly.utils.ElderlyStackUtils
import com.norronex.activity.elderly.view.FragmentTabAdapter
import com.norronex.activity.elderly.view.SpeakDialog
import com.norronex.activity.elderly.view.SwipeRefresh
import com.norronex.activity.elderlynew.ElderlyCache
import com.norronex.activity.elderlynew.ElderlyTaskManager
import com.norronex.activity.elderlynew.ongoing.task.TaskFragment
import com.norronex.activity.mainPage.feigetask.LocationUtils
import com.norronex.activity.mainPage.permission.easy.PermissionResult
import com.norronex.util.SystemTTS
import com.aldemex.wyguide.R
import es.dmoral.toasty.Toasty
import java.util.concurrent.CopyOnWriteArrayList

class OnGoingFragment : BaseFragment() {

    /**
     * Mirrors onGoingTaskList index for index and is shared with the adapter, so changes show
     * after notifyDataSetChanged.
     */
    private val fragmentList = CopyOnWriteArrayList<Fragment>()

    private val taskAdapter by lazy {
        FragmentTabAdapter(childFragmentManager, fragmentList)
    }

    var speakDialog: SpeakDialog? = null
    private lateinit var srlTask: SwipeRefresh

    private lateinit var rootViewBg: View
    private lateinit var llCardStack: View
    lateinit var vpMain: ViewPager

    val viewModel by viewModels<OnGoingViewModel>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_elderly_on_going, null).also {
            initView(it)
        }
    }

    private fun initView(rootView: View) {
        // Lets other code reach this fragment through the manager until onDestroy clears it.
        ElderlyTaskManager.onGoingFragment = this
        rootViewBg = rootView.findViewById(R.id.rootViewBg)
        speakDialog = SpeakDialog(activity)
        ElderlyStackUtils.setupStack(
            rootView.findViewById(R.id.ivStack1),
            rootView.findViewById(R.id.ivStack2)
        )
        llCardStack = rootView.findViewById(R.id.llCardStack)
        vpMain = rootView.findViewById(R.id.vpMain)
        vpMain.adapter = taskAdapter
        vpMain.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Keeps the manager's index and current fragment in step with the pager, and stops any
            // speech from the previous card.
            override fun onPageSelected(position: Int) {
                ElderlyTaskManager.currentOnGoingIndex = position
                // The position can exceed the list while pages are being rebuilt.
                if (fragmentList.size > position) {
                    ElderlyTaskManager.currentTaskFragment = fragmentList[position] as? TaskFragment
                }
                activity?.let {
                    SystemTTS.getInstance(it).stopSpeak()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        srlTask = rootView.findViewById(R.id.srlTask)
        srlTask.setOnRefreshListener {
            // The spinner is hidden at once; the loading dialog shown by requestTaskList reports
            // progress instead.
            srlTask.isRefreshing = false
            requestTaskList()
        }
        ElderlyTaskManager.onGoingTaskList.clear()
        ElderlyTaskManager.onGoingTaskList.add(ElderlyTaskManager.refreshBean)
        // The same list object is passed in, so onTaskResult's clear() also empties its argument
        // and it ends with just the refreshBean page.
        onTaskResult(ElderlyTaskManager.onGoingTaskList)
        // Fans the speaking state out to the dialog and every task page.
        ElderlyHelper.speakingLiveData.observe(viewLifecycleOwner) {
            speakDialog?.setSpeaking(it)
            fragmentList.forEach { fragment ->
                (fragment as? TaskFragment)?.setSpeaking(it)
            }
        }
        (activity as? BaseActivity)?.let { activity ->
            ElderlyTaskManager.timeoutTaskLiveData.observe(viewLifecycleOwner) {
                requestTaskList()
            }
            // The count sent after removal is 0 when the first remaining entry has a null taskId,
            // otherwise the list size.
            ElderlyTaskManager.removeTaskLiveData.observe(viewLifecycleOwner) { taskId ->
                val existIndex = ElderlyTaskManager.onGoingTaskList.indexOfFirst { task ->
                    task.taskId == taskId
                }
                if (existIndex != -1) {
                    removeTask(existIndex)
                    ElderlyTaskManager.elderlyActivity?.refreshOnGoingTaskCount(
                        if (ElderlyTaskManager.onGoingTaskList.isNotEmpty() &&
                            ElderlyTaskManager.onGoingTaskList[0].taskId != null
                        )
                            ElderlyTaskManager.onGoingTaskList.size
                        else {
                            0
                        }
                    )
                }
            }
            // The stored id lets checkGrabTargetIfNeed select that task once the reload arrives.
            ElderlyTaskManager.reloadOnGoingLiveData.observe(viewLifecycleOwner) { taskId ->
                ElderlyTaskManager.grabTaskId = taskId
                requestTaskList()
            }
        }
    }

    fun requestTaskList() {
        // Triggers that arrive while the fragment is hidden set needRefreshTaskList, so onResume
        // retries them.
        if (!isVisible) {
            ElderlyTaskManager.needRefreshTaskList = true
            return
        }
        (activity as? BaseActivity)?.let { activity ->
            activity.requestPermissionsForResult(object : PermissionResult {
                override fun onGrant() {
                    // A showing dialog means a request is already running, so repeated triggers
                    // are dropped.
                    if (activity.loadingDialog.isShowing) {
                        return
                    }
                    activity.loadingDialog.show()
                    // Not cancelable, so the user cannot dismiss it while location and the request
                    // are in progress.
                    activity.loadingDialog.setCancelable(false)
                    activity.loadingDialog.setCanceledOnTouchOutside(false)
                    LocationUtils.getInstance().setLocationCallBack { aLatitude, aLongitude, _ ->
                        viewModel.requestTaskList(activity.loadingDialog, this@OnGoingFragment, aLatitude, aLongitude)
                    }.initLocations(activity)
                }

                override fun onDeny(neverAskAgain: Boolean, detailMap: Map<String, Boolean>) {
                    // On denial the dialog is cancelled and a toast asks for location permission;
                    // no request is made.
                    activity.loadingDialog.cancel()
                    Toasty.normal(activity, "请授予定位权限后重试").show()
                }

            }, Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Null or empty input yields a single refreshBean page, so the pager always has at least one
     * page; old fragments are discarded, never reused.
     */
    @Synchronized
    fun onTaskResult(latestTaskList: List<ElderlyTaskBean>?) {
        ElderlyTaskManager.onGoingTaskList.clear()
        if (latestTaskList.isNullOrEmpty()) {
            ElderlyTaskManager.onGoingTaskList.add(ElderlyTaskManager.refreshBean)
        } else {
            ElderlyTaskManager.onGoingTaskList.addAll(latestTaskList)
        }
        // Old pages must leave childFragmentManager before new ones with the same positions are
        // added.
        destroyAllFragment()
        repeat(ElderlyTaskManager.onGoingTaskList.size) {
            fragmentList.add(TaskFragment().apply {
                arguments = Bundle().apply {
                    putInt("key_index", it)
                }
            })
        }
        taskAdapter.notifyDataSetChanged()
        // An offscreen limit equal to the page count keeps every page alive.
        vpMain.offscreenPageLimit = fragmentList.size
        checkGrabTargetIfNeed()
    }

    /**
     * With grabTaskId set, the matching task is selected, e.g. id 42 at position 2 moves the pager
     * to page 2; if no match, the previous index is kept. The id is reset to -1 so it applies
     * once.
     */
    private fun checkGrabTargetIfNeed() {
        if (ElderlyTaskManager.grabTaskId != -1L) {
            // 检查抢到的target 在不在列表里
            for ((index, bean) in ElderlyTaskManager.onGoingTaskList.withIndex()) {
                if (bean.taskId != null && bean.taskId == ElderlyTaskManager.grabTaskId) {
                    ElderlyTaskManager.currentOnGoingIndex = index
                    break
                }
            }
            ElderlyTaskManager.grabTaskId = -1L
        } else {
            ElderlyTaskManager.currentOnGoingIndex = 0
        }
        // A stale index beyond the new list leaves the pager and currentTaskFragment unchanged.
        if (fragmentList.size > ElderlyTaskManager.currentOnGoingIndex) {
            vpMain.currentItem = ElderlyTaskManager.currentOnGoingIndex
            ElderlyTaskManager.currentTaskFragment = fragmentList[ElderlyTaskManager.currentOnGoingIndex] as? TaskFragment
        }
        refreshShadow()
    }


    override fun onResume() {
        super.onResume()
        // Retries a request deferred while hidden, or loads when nothing is held.
        if (ElderlyTaskManager.needRefreshTaskList || ElderlyTaskManager.onGoingTaskList.isEmpty()) {
            ElderlyTaskManager.needRefreshTaskList = false
            requestTaskList()
        }
    }

    private fun refreshShadow() {
        val taskCount = ElderlyTaskManager.onGoingTaskList.size
        // The stacked-card decoration shows only with two or more cards; INVISIBLE keeps its
        // layout space.
        if (taskCount <= 1) {
            llCardStack.visibility = View.INVISIBLE
        } else {
            llCardStack.visibility = View.VISIBLE
        }
    }

    fun switchToNext() {
        val nextIndex = ElderlyTaskManager.currentOnGoingIndex + 1
        // Out-of-range moves do nothing; onPageSelected updates the manager index after the move.
        if (nextIndex < 0 || nextIndex >= fragmentList.size) return
        vpMain.setCurrentItem(nextIndex)
    }

    fun switchToLast() {
        val lastIndex = ElderlyTaskManager.currentOnGoingIndex - 1
        if (lastIndex < 0 || lastIndex >= fragmentList.size) return
        vpMain.setCurrentItem(lastIndex)
    }

    @Synchronized
    fun removeTask(index: Int) {
        if (index < 0 || index >= ElderlyTaskManager.onGoingTaskList.size) return
        // True only when removing the final entry, e.g. index 2 of 3 tasks; the pager then returns
        // to page 0.
        val needReviseLastIndex = ElderlyTaskManager.onGoingTaskList.size == index + 1
        // The task's local cache is deleted along with its list entry.
        ElderlyTaskManager.onGoingTaskList.removeAt(index)?.let {
            it.taskId?.let { id -> ElderlyCache.deleteLocalCacheByTaskId(id.toString()) }
        }
        val fragment = fragmentList.removeAt(index)
        // Removed synchronously, even after state is saved, so the adapter refresh no longer sees
        // it.
        childFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        taskAdapter.notifyDataSetChanged()
        vpMain.offscreenPageLimit = fragmentList.size
        refreshShadow()
        // Each remaining page is given its new position, since pages after the removed one have
        // shifted down by one.
        if (!fragmentList.isNullOrEmpty()) {
            repeat(fragmentList.size) {
                (fragmentList[it] as? TaskFragment)?.initTask(it)
            }
        } else {
            // Removing the last page restores the placeholder page and reruns selection.
            onTaskResult(null)
        }
        if (needReviseLastIndex) {
            vpMain.currentItem = 0
        }
        // currentTaskFragment follows whichever page the pager now shows.
        if (fragmentList.size > vpMain.currentItem) {
            ElderlyTaskManager.currentTaskFragment = fragmentList[vpMain.currentItem] as? TaskFragment
        }
    }

    /**
     * Each fragment is removed synchronously before the list is cleared, so the adapter never
     * refers to a detached page.
     */
    private fun destroyAllFragment() {
        fragmentList.forEach {
            childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
        fragmentList.clear()
        taskAdapter.notifyDataSetChanged()
        vpMain.offscreenPageLimit = fragmentList.size
    }

    /**
     * Clears the manager's static references so it holds no destroyed fragment, and resets the
     * index for the next instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        ElderlyTaskManager.onGoingFragment = null
        ElderlyTaskManager.currentTaskFragment = null
        ElderlyTaskManager.currentOnGoingIndex = 0
    }

}
