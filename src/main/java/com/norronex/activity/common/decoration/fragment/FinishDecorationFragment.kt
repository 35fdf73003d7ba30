package com.norronex.activity.common.decoration.fragment

//已完工
class FinishDecorationFragment : BaseDecorationListFragment() {
}
