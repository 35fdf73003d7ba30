/*
 * Shows the base decoration list unchanged and adds no members.
 */
package com.norronex.activity.common.decoration.fragment

class WaitToIdeaFragment : BaseDecorationListFragment() {
}
