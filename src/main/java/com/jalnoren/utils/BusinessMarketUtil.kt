/*
 * Checks for an app-market handler by resolving a market details view intent against
 * PackageManager; a null result means none is installed.
 */
package com.jalnoren.utils

import android.content.Intent
import android.net.Uri
import com.jalnoren.app.App

object BusinessMarketUtil {

    /** 是否装有能打开 market:// 链接的应用市场 */
    fun checkDownloadMarket(): Boolean =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=")).resolveActivity(App.get().packageManager) != null
}
