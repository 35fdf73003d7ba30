/*
 * Shows the elderly-mode list of tasks waiting to be grabbed, with a local title search over what
 * has already been loaded. loadTaskData asks for fine location permission, shows a blocking
 * loading dialog and passes the location and currentPage to the view model. onTaskResult appends
 * each batch to taskList, so callers clear the list before a fresh load (swipe refresh, onResume).
 * Search filters taskList into taskSearchList and swaps the visible RecyclerView; cancelSearch
 * swaps it back. A global layout listener on the window decor view sends a search tracking event
 * when the keyboard closes with a non-empty query.
 */
package com.norronex.activity.elderlynew.waitgrab

import android.Manifest
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.KeyboardUtils
import com.norronex.activity.BaseActivity
import com.norronex.activity.elderly.ElderlyTaskBean
import com.norronex.activity.elderlynew.ElderlyTaskManager
import com.norronex.activity.elderlynew.base.BaseElderlyFragment
import com.norronex.activity.mainPage.feigetask.LocationUtils
import com.norronex.activity.mainPage.permission.easy.PermissionResult
import com.norronex.eventtracking.EventTracking
import com.norronex.eventtracking.EventTrackingMap
import com.norronex.eventtracking.TrackingEvent
import com.norronex.util.LogUtil
import com.norronex.util.SystemTTS
import com.norronex.util.keyboard.DebounceHelper
import com.aldemex.wyguide.R
import es.dmoral.toasty.Toasty
import java.util.concurrent.CopyOnWriteArrayList

/**
 * <p>
 * 待抢任务
 */
class WaitGrabFragment : BaseElderlyFragment() {

    /**
     * Keeps the empty-text branch of afterTextChanged from re-entering: cancelSearch's setText("")
     * fires the watcher again, and this flag sends that nested call down the other branch.
     */
    var isCanceled = false

    private lateinit var rootView: View

    /**
     * Window decor root, measured by the keyboard listener; kept so onDestroy can remove the same
     * listener from it.
     */
    var decorRootView: View? = null

    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    val viewModel: WaitGrabViewModel by viewModels()

    lateinit var viewRefresh: View

    lateinit var rvTask: RecyclerView

    lateinit var viewEmpty: LinearLayout

    lateinit var imageDelete: ImageView

    lateinit var rvSearchTask :RecyclerView

    private lateinit var srlTask: SwipeRefreshLayout
    /**
     * Backing list of taskAdapter and the only source searchTask filters; a copy-on-write list, so
     * the filter loop iterates a snapshot even if results are appended meanwhile.
     */
    val taskList: CopyOnWriteArrayList<ElderlyTaskBean> = CopyOnWriteArrayList()

    val taskSearchList: CopyOnWriteArrayList<ElderlyTaskBean> = CopyOnWriteArrayList()

    /**
     * Trimmed current text of the search box, updated on every edit.
     */
    private var keySearch: String = ""

    private lateinit var mEditSearchInput: EditText

    var currentPage = 1

    lateinit var taskAdapter: WaitGrabAdapter

    lateinit var taskSearchAdapter: WaitGrabAdapter

    /**
     * True only between onResume and onPause, so search tracking fires only while this fragment is
     * in front.
     */
    var isShow: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_elderly_wait_grab, null)
        initView()
        return rootView
    }

    private fun initView() {
        viewRefresh = rootView.findViewById(R.id.viewRefresh)
        imageDelete = rootView.findViewById(R.id.image_delete)
        mEditSearchInput = rootView.findViewById<EditText>(R.id.edit_search_input11)
        viewEmpty = rootView.findViewById(R.id.viewEmpty)
        mEditSearchInput.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    KeyboardUtils.hideSoftInput(mEditSearchInput)
                    if (keySearch.isEmpty()) {
                        cancelSearch()
                    }else{
                        searchTask()
                    }
                    return@setOnEditorActionListener true
                }
                else -> return@setOnEditorActionListener false
            }
        }

        mEditSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Trims every char up to and including space, so "  ab \n" becomes "ab" and a
                // blank input counts as empty.
                keySearch = s.toString().trim { it <= ' ' }
                if (keySearch.isEmpty()) {
                    imageDelete.visibility = View.GONE
                } else {
                    imageDelete.visibility = View.VISIBLE
                }
                // Trace when the box is cleared: isCanceled goes true, cancelSearch calls
                // setText(""), the watcher re-runs and sees isCanceled true, so it resets the flag
                // and calls searchTask; control then returns to cancelSearch, which restores the
                // normal list, so that is what stays visible.
                if (keySearch.isEmpty() && !isCanceled) {
                    isCanceled = true
                    cancelSearch()
                } else {
                    isCanceled = false
                    searchTask()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        rootView.findViewById<View>(R.id.btnRefresh).setOnClickListener {
            loadTaskData()
        }

        imageDelete.setOnClickListener {
            mEditSearchInput.setText("")
        }

        taskAdapter = WaitGrabAdapter(this, activity, taskList)
        // Load-more is not triggered when the first page does not fill the screen, and the
        // load-end footer does not react to taps.
        taskAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false
        taskAdapter.loadMoreModule.isEnableLoadMoreEndClick = false
        taskAdapter.setEmptyView(R.layout.view_elderly_empty)
        val empty = LayoutInflater.from(activity).inflate(R.layout.view_elderly_empty, null)
        // A second copy of the empty layout is inflated as a footer, separate from the empty view
        // set just above.
        taskAdapter.setFooterView(empty)
        taskAdapter.loadMoreModule.setOnLoadMoreListener {
            loadTaskData();
        }

        taskSearchAdapter = WaitGrabAdapter(this, activity, taskSearchList)
        taskSearchAdapter.loadMoreModule.isEnableLoadMoreEndClick = false
        taskSearchAdapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = false

        rvTask = rootView.findViewById<RecyclerView>(R.id.rvTask).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = taskAdapter
        }

        rvSearchTask = rootView.findViewById<RecyclerView>(R.id.rvSearchTask).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = taskSearchAdapter
        }

        srlTask = rootView.findViewById<SwipeRefreshLayout>(R.id.srlTask).apply {
            setOnRefreshListener {
                SystemTTS.getInstance(activity).stopSpeak()
                // The swipe spinner is hidden at once; loadTaskData's loading dialog shows
                // progress instead.
                isRefreshing = false
                // Resets paging and clears the list before reloading, because onTaskResult only
                // appends.
                currentPage = 1
                taskList.clear()
                taskAdapter.notifyDataSetChanged()
                loadTaskData()
            }
        }

        decorRootView = activity?.window?.decorView?.rootView
        // 键盘收起且有搜索内容时上报搜索埋点
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            decorRootView?.getWindowVisibleDisplayFrame(rect)
            val screenHeight = decorRootView?.height
            val keypadHeight = screenHeight?.minus(rect.bottom)
            if (keypadHeight != null && screenHeight != null) {
                // Keyboard counts as open when the area hidden below the visible frame exceeds 15%
                // of the decor height, e.g. height 2000 and visible bottom 1400 give 600 > 300.
                if (keypadHeight > screenHeight * 0.15) {
                    LogUtil.e("wft","Keyboard is showing")
                } else {
                    LogUtil.e("Keyboard","Keyboard is hidden")
                    // Only a closing keyboard with a non-empty query in a resumed fragment reaches
                    // the tracking call.
                    if (keySearch.isNotEmpty() && isShow) {
                        DebounceHelper.debounce {
                            LogUtil.e("Keyboard","Keyboard is hidden---> keySearch $keySearch ${taskSearchList.isNotEmpty()}")
                            val mapMoke = EventTrackingMap()
                            mapMoke.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTTYPE, TrackingEvent.EventType.ZYT_BUTTON_CLICK)
                            mapMoke.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.EventIdClick.ZYT_BJJJB_SEARCH_CLICK)
                            mapMoke.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTDESCRIPTION, "保洁极简版-搜索")
                            mapMoke.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, keySearch)
                            // The second module records whether the search found any task.
                            mapMoke.put(TrackingEvent.TrackingEventKey.EVENTKEY_SECONDMODULE, taskSearchList.isNotEmpty())
                            EventTracking.eventTrackingMoke(mapMoke)

                        }
                    }
                }
            }
        }
        // Registered on the decor view's observer; removed in onDestroy, where decorRootView must
        // still be the same view.
        decorRootView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Filters only tasks already loaded into taskList, no network request; matching is a
     * case-sensitive substring test on the title, e.g. key "12" matches "Room 12" but "room" does
     * not match "Room 12", and tasks with empty titles never match.
     */
    private fun searchTask() {
        rvTask.visibility = View.GONE
        srlTask.visibility = View.GONE
        rvSearchTask.visibility = View.VISIBLE
        taskSearchList.clear()
        for (task in taskList) {
            if (!TextUtils.isEmpty(task.title) && task.title.contains(keySearch)) {
                taskSearchList.add(task)
            }
        }
        // The adapter is handed the same list object it already holds, then told to redraw.
        taskSearchAdapter.setNewData(taskSearchList)
        taskSearchAdapter.notifyDataSetChanged()
        if (taskSearchList.isEmpty()) {
            viewEmpty.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    private fun cancelSearch() {
        // Clearing the text triggers the TextWatcher again, so this method re-enters through
        // afterTextChanged before running the lines below.
        mEditSearchInput.setText("")
        isCanceled = false
        KeyboardUtils.hideSoftInput(mEditSearchInput)
        srlTask.visibility = View.VISIBLE
        rvTask.visibility = View.VISIBLE
        rvSearchTask.visibility = View.GONE
        viewEmpty.visibility = View.GONE
        if (mEditSearchInput.hasFocus()) {
            mEditSearchInput.clearFocus()
        }
    }

    /**
     * Every load leaves search mode first, so results land in the visible main list.
     */
    private fun loadTaskData() {
        cancelSearch()
        val activity = this.activity as? BaseActivity ?: return
        // A showing loading dialog means a request is already running; returning here avoids
        // starting a second one.
        if(activity.loadingDialog.isShowing){
            return
        }
        // 判断定位权限是否申请，没有申请，先申请
        // 已申请，获取location，进行接口请求
        activity.requestPermissionsForResult(object : PermissionResult {
            override fun onGrant() {
                activity.loadingDialog.show()
                // Dialog cannot be dismissed by back or an outside tap while the location and
                // request run.
                activity.loadingDialog.setCancelable(false)
                activity.loadingDialog.setCanceledOnTouchOutside(false)
                // Request is sent only from the location callback, passing the loading dialog,
                // this fragment, the coordinates and the current page to the view model.
                LocationUtils.getInstance().setLocationCallBack { lat, lon, location ->
                    viewModel.requestTaskList(activity.loadingDialog, this@WaitGrabFragment, lat, lon, currentPage)
                }.initLocations(activity)
            }

            override fun onDeny(neverAskAgain: Boolean, detailMap: Map<String, Boolean>) {
                activity.loadingDialog.cancel()
                Toasty.normal(activity, "请授予定位权限后重试").show()
                // Ends the load-more state so the list can ask to load more again after permission
                // is granted later.
                taskAdapter.loadMoreModule.loadMoreComplete()
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    override fun onResume() {
        super.onResume()
        isShow = true
        // Reloads from page 1 when ElderlyTaskManager flags a refresh or nothing has been loaded
        // yet.
        if (ElderlyTaskManager.needRefreshTaskList || taskList.isEmpty()) {
            val activity = this.activity as? BaseActivity
            // Returns before clearing needRefreshTaskList, so the flag stays set and a later
            // resume retries the refresh.
            if(activity?.loadingDialog?.isShowing == true){
                return
            }

            ElderlyTaskManager.needRefreshTaskList = false
            currentPage = 1
            taskList.clear()
            taskAdapter.notifyDataSetChanged()
            loadTaskData()
        }
    }

    override fun onPause() {
        super.onPause()
        isShow = false
    }

    /**
     * 获取任务结果
     * @param newTaskList
     */
    @Synchronized
    fun onTaskResult(newTaskList: ArrayList<ElderlyTaskBean>) {
        // Appends rather than replaces, so page 1 loads rely on callers clearing taskList first.
        taskList.addAll(newTaskList)
        taskAdapter.notifyDataSetChanged()
        // The refresh prompt view shows only while no task is loaded at all.
        if (taskList.isNotEmpty()) {
            viewRefresh.visibility = View.GONE
        } else {
            viewRefresh.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        decorRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }
}
