/*
 * Gives subclasses one way to look up views and a Context, whether built from an activity or from
 * a root view. Each constructor captures its source in a ViewFinder, so subclass code calls
 * viewFinder.findView without knowing which source it has.
 */
package com.norronex.component

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity

open class UIComponent {

    protected val viewFinder: ViewFinder
    protected val context: Context

    constructor(activity: FragmentActivity) {
        viewFinder = object : ViewFinder {
            override fun <T : View> findView(id: Int): T {
                return activity.findViewById<T>(id)
            }
        }
        context = activity
    }

    constructor(rootView: View) {
        viewFinder = object : ViewFinder {
            override fun <T : View> findView(id: Int): T {
                return rootView.findViewById<T>(id)
            }
        }
        context = rootView.context
    }

    interface ViewFinder {
        fun <T : View> findView(id: Int): T
    }
}
