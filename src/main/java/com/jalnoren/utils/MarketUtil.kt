/*
 * Opens a recommended app by trying, in order, its launch intent, a market details page and its
 * web url.
 */
package com.jalnoren.utils

import android.content.Intent
import android.net.Uri
import com.jalnoren.app.App
import com.jalnoren.bean.OpenAppBean

object MarketUtil {

    /**
     * 已安装则启动应用，否则有应用市场时打开市场详情页，再否则用浏览器打开 url
     */
    fun openRecommendApp(bean: OpenAppBean?) {
        // A null bean ends the call, and so does an installed package with no launch intent.
        bean ?: return
        val context = App.get()
        val intent = if (ApkUtil.isInstalled(bean.appKey)) {
            context.packageManager.getLaunchIntentForPackage(bean.appKey!!) ?: return
        } else if (BusinessMarketUtil.checkDownloadMarket()) {
            Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + bean.appKey))
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(bean.url))
        }
        // NEW_TASK is needed because the context is the Application, not an Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
