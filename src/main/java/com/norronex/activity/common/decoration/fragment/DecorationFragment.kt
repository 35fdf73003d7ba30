package com.norronex.activity.common.decoration.fragment

//施工中
class DecorationFragment : BaseDecorationListFragment() {
}
