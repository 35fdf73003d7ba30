/*
 * Hosts the two-tab elderly task screen, where a TabLayout is bound to a ViewPager whose adapter
 * serves a waiting-task fragment and an ongoing-task fragment. ElderlyTaskManager holds a
 * reference to this activity from onCreate until onDestroy. Through that reference the second
 * tab's title can be rewritten with a task count, and activity results are forwarded to the
 * manager's current task fragment. Changing tabs switches between two colour themes and raises the
 * manager's task-list refresh flag.
 */
package com.norronex.activity.elderlynew

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.norronex.AppInstance
import com.norronex.activity.common.camera.test.CameraXActivity
import com.norronex.activity.elderly.base.BaseElderlyActivity
import com.norronex.activity.elderly.center.ElderlySlideMenuActivity
import com.norronex.activity.elderly.utils.ElderlyHelper
import com.norronex.activity.elderly.view.FragmentTabAdapter
import com.norronex.activity.elderlynew.ongoing.OnGoingFragment
import com.norronex.activity.elderlynew.waitgrab.WaitGrabFragment
import com.norronex.statusbar.StatusBarUtil
import com.norronex.upload.cos.CosUploader
import com.aldemex.wyguide.R

class ElderlyActivity : BaseElderlyActivity() {
    private lateinit var adapter: FragmentTabAdapter
    /**
     * Titles are in page order. Index 1 is rewritten by refreshOnGoingTaskCount, so it must stay
     * the title of OnGoingFragment's page.
     */
    private val tabsTitle = arrayListOf<String>("待领", "进行中")
    /**
     * Order must match tabsTitle: page 0 is WaitGrabFragment and page 1 is OnGoingFragment.
     * refreshThemeResource also picks its theme by page 0.
     */
    private val fragments: ArrayList<Fragment> by lazy {
        arrayListOf<Fragment>(
            WaitGrabFragment(),
            OnGoingFragment()
        )
    }
    private val viewCenterImage by lazy { findViewById<ImageView>(R.id.viewCenterImage) }
    private val ivCamera by lazy { findViewById<ImageView>(R.id.ivCamera) }
    private val viewDivider by lazy { findViewById<View>(R.id.viewDivider) }
    private val tabLayout by lazy { findViewById<TabLayout>(R.id.tabElderly) }
    val viewPager by lazy { findViewById<ViewPager>(R.id.vpElderly) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_elderly_new)

        // Paired with the reset in onDestroy, so the manager drops the reference once this
        // activity is destroyed.
        ElderlyTaskManager.elderlyActivity = this

        repeat(tabsTitle.size) {
            tabLayout.addTab(tabLayout.newTab().setText(tabsTitle[it]))
        }

        adapter = FragmentTabAdapter(supportFragmentManager, fragments, tabsTitle)
        viewPager.adapter = adapter

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            // Leaving either tab sets the flag shared through ElderlyTaskManager that marks the
            // task lists as needing a reload.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                ElderlyTaskManager.needRefreshTaskList = true
            }

            // Selecting a tab moves the pager to the same index, then repaints the header for that
            // page.
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
                refreshThemeResource()
            }
        })

        // setupWithViewPager links the tabs to the adapter, so the tab titles follow the adapter's
        // page titles and are rebuilt when the adapter reports a data change.
        tabLayout.setupWithViewPager(viewPager)

        findViewById<View>(R.id.viewCamera).setOnClickListener {
            startActivity(Intent(this, CameraXActivity::class.java))
        }

        findViewById<View>(R.id.viewCenter).setOnClickListener {
            startActivity(Intent(this, ElderlySlideMenuActivity::class.java))
            overridePendingTransition(R.anim.enter_left, R.anim.exit_left)
        }

        ElderlyHelper.checkVersion(this)

        CosUploader.initALiToken(AppInstance.getInstance())
    }

    /**
     * Example: a count of 3 makes the second title "进行中(3)", and 0 restores the plain title.
     * notifyDataSetChanged lets the linked TabLayout pick up the new text.
     */
    fun refreshOnGoingTaskCount(count: Int) {
        if (count == 0) {
            tabsTitle[1] = "进行中"
        } else {
            tabsTitle[1] = "进行中($count)"
        }
        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is passed on only when ElderlyTaskManager has a current task fragment;
        // otherwise it is dropped here.
        ElderlyTaskManager.currentTaskFragment?.onImageResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        ElderlyTaskManager.elderlyActivity = null
    }

    /**
     * Runs on each tab selection. Page 0 gets green indicator and text on a plain tab bar with the
     * divider shown. Any other page gets white indicator and text on a green tab bar with the
     * divider hidden.
     */
    fun refreshThemeResource() {
        if (viewPager.currentItem == 0) {
            StatusBarUtil.setStatusBarDarkTheme(this, true)
            viewDivider.visibility = View.VISIBLE
            viewCenterImage.setImageResource(R.mipmap.ic_elderly_person_center2)
            ivCamera.setImageResource(R.mipmap.ic_elderly_camera2)
            tabLayout.setSelectedTabIndicator(ContextCompat.getDrawable(this, R.drawable.tab_indicator))
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.elderly_green))
            tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.color_666666), ContextCompat.getColor(this, R.color.elderly_green))
            tabLayout.background = null
        } else {
            StatusBarUtil.setStatusBarDarkTheme(this, false)
            viewDivider.visibility = View.GONE
            viewCenterImage.setImageResource(R.mipmap.ic_elderly_person_center)
            ivCamera.setImageResource(R.mipmap.ic_elderly_camera)
            tabLayout.setSelectedTabIndicator(R.drawable.tab_indicator_on_going)
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, com.aldemex.baseui.R.color.white))
            tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.elderly_tab_unselect), ContextCompat.getColor(this, com.aldemex.baseui.R.color.white))
            // The white titles sit on a green bar: the page behind them is white.
            tabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.elderly_green))
        }
    }
}
