/*
 * Holds the favorites and full module list that getModulePageData delivers together.
 */
package com.norronex.activity.moduleEdit

import com.norronex.entity.FavoriteModuleItem
import com.norronex.entity.MutableModule

class ModulePageData(var favoriteItems: List<FavoriteModuleItem>, var allModules: List<MutableModule>)
