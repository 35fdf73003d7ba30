package com.norronex.activity.laugage

import android.content.Context
import java.util.Locale

/**
 * Keeps the app and its pages in the system's language. The system locale is saved when the app
 * starts and applied to the resources of the app and of each page as it attaches. The app stores no
 * language of its own: language type 0 follows the system, and the pages that cannot switch
 * language (BaseActivity.cannotScaleActivity) keep the system's too.
 */
object MultiLanguageUtil {

    private var systemLocale: Locale = Locale.getDefault()

    fun saveSystemCurrentLanguage(context: Context) {
        systemLocale = context.resources.configuration.locales[0]
    }

    /**
     * The application's attachBaseContext passes its application context, which is still null then.
     */
    @Suppress("DEPRECATION")
    fun setConfiguration(context: Context?, languageType: Int) {
        val resources = context?.resources ?: return
        val configuration = resources.configuration
        configuration.setLocale(systemLocale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    fun setConfiguration(context: Context, cannotSwitch: Boolean) = setConfiguration(context, 0)

    fun attachBaseContext(context: Context, cannotSwitch: Boolean): Context {
        setConfiguration(context, cannotSwitch)
        return context
    }
}
