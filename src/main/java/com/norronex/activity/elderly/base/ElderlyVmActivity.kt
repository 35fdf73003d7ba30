/*
 * Activity base adding a lazily created ElderlyActivityViewModel scoped to this activity.
 */
package com.norronex.activity.elderly.base

import androidx.activity.viewModels

import com.norronex.activity.elderly.ElderlyActivityViewModel

open class ElderlyVmActivity : BaseElderlyActivity() {

    val viewModel: ElderlyActivityViewModel by viewModels()

}
