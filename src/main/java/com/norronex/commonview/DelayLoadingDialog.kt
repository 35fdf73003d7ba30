/*
 * Wraps a LoadingDialog so that showing and hiding go through a DelayAction rather than straight
 * to the dialog. Each constructor registers two lambdas. Activation shows the dialog only if it is
 * hidden, and deactivation dismisses it only if it is showing, so repeated calls do not stack.
 * show passes 0L and 1000L to activate, and dismiss calls deactivate, so the timing rules belong
 * to DelayAction. Exceptions from the dialog are swallowed, so a failed show or dismiss never
 * crashes the caller.
 */
package com.norronex.commonview

import android.content.Context
import com.norronex.activity.extension.DelayAction
import com.norronex.activity.extension.matchFalse
import com.norronex.activity.extension.matchTrue
import com.aldemex.wyguide.R

class DelayLoadingDialog {

    private val delayAction = DelayAction()

    lateinit var loadingDialog: LoadingDialog

    constructor(context: Context) {
        // The lambdas read loadingDialog only when they run, so the lateinit field must be
        // assigned first; that happens at the end of this constructor.
        delayAction.activation = {
            loadingDialog.isShowing.matchFalse {
                // An exception here leaves the dialog hidden without reaching the caller.
                try {
                    loadingDialog.show()
                } catch (e: Exception) {
                }

            }
        }
        delayAction.deactivation = {
            loadingDialog.isShowing.matchTrue {
                try {
                    loadingDialog.dismiss()
                } catch (e: Exception) {
                }
            }
        }
        loadingDialog = LoadingDialog.getInstance(context, R.style.LoadingDialog)
    }

    /**
     * Same lambdas as the other constructor, but it wraps an existing dialog instead of getting
     * one from LoadingDialog.getInstance.
     */
    constructor(loadingDialog: LoadingDialog) {
        delayAction.activation = {
            this.loadingDialog.isShowing.matchFalse {
                try {
                    this.loadingDialog.show()
                } catch (e: Exception) {
                }
            }
        }
        delayAction.deactivation = {
            this.loadingDialog.isShowing.matchTrue {
                try {
                    this.loadingDialog.dismiss()
                } catch (e: Exception) {
                }
            }
        }
        this.loadingDialog = loadingDialog
    }

    fun setCanceledOnTouchOutside(flag: Boolean) {
        // Applied directly to the wrapped dialog, bypassing DelayAction.
        loadingDialog.setCanceledOnTouchOutside(flag)
    }

    fun show() {
        delayAction.activate(0L, 1000L)
    }

    fun dismiss() {
        delayAction.deactivate()
    }

}
