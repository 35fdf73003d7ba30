package com.norronex.activity.elderlynew.base

import com.norronex.activity.BaseFragment

/**
 * The base of the care-mode task pages (waiting to grab, ongoing task).
 */
open class BaseElderlyFragment : BaseFragment()
