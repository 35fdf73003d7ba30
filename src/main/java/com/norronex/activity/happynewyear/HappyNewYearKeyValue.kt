/*
 * Declares theme settings as properties delegated to MM, each given a string key matching its name
 * and a Boolean or String argument. GifUtils reads haveThemeUi, gif and themeUI, and the last
 * holds JSON parsed into ThemeUIBean.
 */
package com.norronex.activity.happynewyear

import com.norronex.dao.kv.MM

class HappyNewYearKeyValue {
    var haveThemeUi by MM("haveThemeUi", false)
    var workbenchhead by MM("workbenchhead", "")
    var workbench by MM("workbench", "")
    var workbenchOneLine by MM("workbenchOneLine", "")
    var mapLocation by MM("mapLocation", "")
    var recordLocation by MM("recordLocation", "")
    var node by MM("node", "")
    var font by MM("font", "")
    var background by MM("background", "")
    var nomalButton by MM("nomalButton", "")
    var photoButton by MM("photoButton", "")
    var banButton by MM("banButton", "")
    var gif by MM("gif", "")
    var themeUI by MM("themeUI", "")
}
