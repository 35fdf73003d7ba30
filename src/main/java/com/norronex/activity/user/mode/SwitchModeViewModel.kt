/*
 * Keeps one ModeEntity across configuration changes for the mode screen's data binding.
 */
package com.norronex.activity.user.mode

import androidx.lifecycle.ViewModel

class SwitchModeViewModel : ViewModel() {
    val modeEntity: ModeEntity = ModeEntity()
}
