/*
 * Fragment base giving subclasses an ElderlyFragmentViewModel scoped to the fragment, created
 * lazily on first access.
 */
package com.norronex.activity.elderly.base

import androidx.fragment.app.viewModels

import com.norronex.activity.BaseFragment
import com.norronex.activity.elderly.task.ElderlyFragmentViewModel

open class ElderVmFragment : BaseFragment() {

    val viewModel: ElderlyFragmentViewModel by viewModels()

}
