/*
 * Chooses the locale that app contexts are built with, either from a language string saved under
 * "language" in the getSP() store or from the system default. attachBaseContext picks the path by
 * API level: from Android N on it applies the system's first locale, and below N it applies the
 * saved choice through setConfiguration.
 */
package com.galmetra.lib.base.utils

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LanguageUtils {
    fun getSystemLanguage(): String {
        // LocaleList needs API 24, so older releases read Locale.getDefault().
        val locale = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }
        // Country comes before language with no separator, so zh_CN gives CNzh and en_US gives
        // USen, and getLanguageLocale only tests substrings of this.
        return locale.country + locale.language
    }

    private fun getLanguageLocale(): Locale {
        val language = getSP().getString("language", getSystemLanguage())
        // Branch order matters: a string holding both en and TW maps to English, and anything
        // unmatched falls to simplified Chinese.
        return when {
            language.contains("en") -> Locale.ENGLISH
            language.contains("ja") -> Locale.JAPANESE
            language.contains("HK") || language.contains("TW") -> Locale.TAIWAN
            // 默认为简体中文
            else -> Locale.SIMPLIFIED_CHINESE
        }
    }

    fun setConfiguration(context: Context): Context {
        val locale = getLanguageLocale()
        val configuration = context.resources.configuration
        configuration.setLocale(locale)
        // Callers must use the returned context, because the locale only takes effect through it.
        return context.createConfigurationContext(configuration)
    }

    /**
     * LocaleList needs API 24, which attachBaseContext ensures before calling this.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private fun createConfigurationResources(context: Context): Context {
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(LocaleList.getDefault().get(0))
        return context.createConfigurationContext(configuration)
    }

    fun attachBaseContext(context: Context): Context {
        // On N and later the saved language is not applied; only the system's first locale is.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createConfigurationResources(context)
        } else {
            setConfiguration(context)
        }
    }
}
