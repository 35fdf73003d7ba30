package com.norronex.activity.moduleEdit

import com.norronex.entity.FavoriteModuleItem
import com.norronex.entity.ModuleItem

/**
 * Copies display and routing fields only; badgeCount keeps the FavoriteModuleItem default.
 */
private fun ModuleItem.toFavoriteItem() = FavoriteModuleItem().apply {
    code = this@toFavoriteItem.code
    name = this@toFavoriteItem.name
    icon = this@toFavoriteItem.icon
    actionId = this@toFavoriteItem.actionId
    actionType = this@toFavoriteItem.actionType
    badgeColor = this@toFavoriteItem.badgeColor
}
