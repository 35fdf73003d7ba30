package com.norronex.activity.common.decoration.fragment

//已开工
class StartDecorationFragment : BaseDecorationListFragment() {
}
