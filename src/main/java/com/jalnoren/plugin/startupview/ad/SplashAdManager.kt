/*
 * Fetches one splash ad record from the Google or the BB ad system source, depending on the build,
 * and keeps it in class-wide state. Most other methods read that record, and several dereference
 * it with !!, so loadAdData has to run first. A tap goes through handleClick, then handleOpenType
 * or trackAndOpenApp, then openApp. openApp builds openAppBean with its analytics event list and
 * passes it to startRecommend, which hands it to MarketUtil. openAppBean is kept, so a later
 * startRecommend(false) reuses it with its verification info removed.
 */
package com.jalnoren.plugin.startupview.ad

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.bean.ADMediaBean
import com.jalnoren.bean.AnalysisBean
import com.jalnoren.bean.OpenAppBean
import com.jalnoren.bean.ShowVerifyInfoBean
import com.jalnoren.plugin.startupview.R
import com.jalnoren.plugin.startupview.manager.StartupViewManager
import com.jalnoren.plugins.pao.BBAdSystemPao
import com.jalnoren.plugins.pao.GoogleAdPao
import com.jalnoren.utils.ApkUtil
import com.jalnoren.utils.BitmapUtil
import com.jalnoren.utils.BusinessAdUtil
import com.jalnoren.utils.BusinessMarketUtil
import com.jalnoren.utils.LogUtil
import com.jalnoren.utils.MarketUtil
import com.jalnoren.utils.NetUtil
import com.jalnoren.utils.TimeUtil
import com.jalnoren.utils.UIUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jonathanfinerty.once.Once
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * 开屏广告管理类，封装广告数据获取、展示、点击等核心逻辑
 */
class SplashAdManager private constructor() {

    /**
     * The state sits in the companion, so every caller of the singleton shares one ad and one
     * openAppBean.
     */
    companion object {

        private const val logTag = "PluginStartupView"
        private const val onceClickKey = "ONCE_PLUGIN_STARTUPRE_CLICK"
        private const val f2Key = "F2" // 元数据中的 F2 开关
        private const val f3Key = "F3" // 元数据中的 F3 开关

        /**
         * 单例实例
         */
        @JvmField
        val instance = SplashAdManager()

        /** 当前展示的广告数据 */
        private var adMediaBean: ADMediaBean? = null

        /** 打开推荐应用时使用的数据 */
        private var openAppBean: OpenAppBean? = null
    }

    /**
     * True only after loadAdData has parsed a non-empty list.
     */
    fun hasAd(): Boolean = adMediaBean != null

    fun getAdMediaBean(): ADMediaBean? = adMediaBean

    /**
     * 加载广告数据
     */
    fun loadAdData() {
        // Cleared first, so an empty or unparseable-to-list response leaves no ad from an earlier
        // load.
        adMediaBean = null
        val response = if (ApkUtil.isInternationalApp()) {
            GoogleAdPao.getADData("1")
        } else {
            BBAdSystemPao.getADData("1")
        }
        LogUtil.i(logTag, "getdata: $response")

        if (!TextUtils.isEmpty(response)) {
            // A single JSON object is wrapped so that it parses as a list. For example,
            // {"adType":"ad"} becomes [{"adType":"ad"}], and only the first element is kept.
            val json = if (response!!.startsWith("{")) "[$response]" else response
            // Gson throws on malformed JSON, and nothing here catches it, so the exception reaches
            // the caller of loadAdData.
            val list: List<ADMediaBean>? = Gson().fromJson(json, object : TypeToken<List<ADMediaBean>>() {}.type)
            if (list != null && list.isNotEmpty()) {
                adMediaBean = list[0]
            }
        }
    }

    /**
     * 广告展示计数上报
     */
    fun reportShowTime() {
        // Does nothing when no ad is loaded.
        val data = adMediaBean ?: return
        // Independent self ads skip the show-count write. Other ads are keyed as "selfad_1_" plus
        // ident, together with their updateTime and showNum.
        if (!BusinessAdUtil.isIndependentSelfAd(data.mediaType)) {
            val adKey = "selfad_1_" + data.ident
            BBAdSystemPao.writeShowTime(adKey, data.updateTime, data.showNum)
        }
    }

    /**
     * 加载广告图片
     */
    fun loadAdBitmap(): Bitmap? {
        val data = adMediaBean ?: return null
        // Default ads read localImagePath from assets; all other ads read it as a file path.
        return if (BusinessAdUtil.isDefaultAd(data.adType)) {
            BitmapUtil.getBitmapFromAssets(data.localImagePath)
        } else {
            BitmapUtil.getBitmapFromPath(data.localImagePath)
        }
    }

    /** 是否开启 F2（国内渠道的国际版除外） */
    val isF2Enabled: Boolean
        get() {
            // Requires App METADATA to be non-null. A missing F2 entry counts as false.
            val isF2 = App.get().METADATA!!.getBoolean(f2Key, false)
            val isIntl = ApkUtil.isDomesticChannelInternationalApp()
            // Example: F2 is true, but the build is the domestic-channel international app, so the
            // result is false.
            return isF2 && !isIntl
        }

    /** 是否开启 F3 */
    fun isF3Enabled(): Boolean {
        return App.get().METADATA!!.getBoolean(f3Key, false)
    }

    /** 是否为 A023_SDK 渠道或国际版 */
    fun isInternationalChannel(): Boolean {
        // True when the channel is exactly "A023_SDK", or when either international check passes.
        return "A023_SDK" == App.get().channel ||
               ApkUtil.isDomesticChannelInternationalApp() ||
               ApkUtil.isInternationalApp()
    }

    /**
     * A missing ad passes null to BusinessAdUtil rather than failing here.
     */
    val isThirdPartyAd: Boolean
        get() = BusinessAdUtil.isThirdAd(adMediaBean?.adType)

    fun isAd(): Boolean = BusinessAdUtil.isAd(adMediaBean?.adType)

    /**
     * 判断是否可以展示（广告与第三方广告总是可以，其余仅在 WiFi 下）
     */
    fun canShowMedia(): Boolean {
        // Only adType "ad" and "thirdad" show on any network. Every other value, including null
        // when no ad is loaded, requires WiFi.
        return if ("ad" != adMediaBean?.adType && "thirdad" != adMediaBean?.adType) {
            NetUtil.isWiFiActive()
        } else {
            true
        }
    }

    /**
     * 加载 logo，文件名为 f2_logo_center.png 或 f2_logo_left.png
     */
    fun loadLogoBitmap(context: Context, logoType: String?): Bitmap? {
        // Any logoType other than "CENTER", including null, gives res/img/f2_logo_left.png.
        val fileName = "res/img/f2_logo_" + (if ("CENTER" == logoType) "center" else "left") + ".png"
        return BitmapUtil.getBitmapFromAssets(context, fileName)
    }

    /**
     * 处理点击事件：
     * - 在满足条件下打开应用、记录日志
     */
    fun handleClick() {
        // A second tap within one second returns at once. The time is marked before the checks
        // below, so even a tap that bails out starts a new one-second window.
        if (Once.beenDone(TimeUnit.SECONDS, 1L, onceClickKey)) return
        Once.markDone(onceClickKey)
        LogUtil.e(logTag, "click")
        // A click acts only when there is a network, a loaded ad and a non-empty appLink.
        if (!NetUtil.isNetActive() || adMediaBean == null || TextUtils.isEmpty(adMediaBean!!.appLink)) {
            return
        }
        // Ads follow their openType, third-party ads do nothing, and any other type is treated as
        // an app promotion.
        if (isAd()) {
            handleOpenType()
        } else if (isThirdPartyAd) {
            // 第三方广告不处理
        } else {
            trackAndOpenApp()
        }
    }

    /**
     * 获取版权文本
     */
    fun getCopyright(): String {
        var year = TimeUtil.getNowYear()
        if (year < 2018) year += 1
        val format = UIUtil.getString(R.string.copyright)
        return String.format(format, year)
    }

    /**
     * 根据 openType 执行对应动作（打开应用/打开网页）
     */
    private fun handleOpenType() {
        // The click flag is set even when openType is neither "1" nor "2", in which case nothing
        // else happens.
        StartupViewManager.instance.setAdClicked(true)
        if ("1" == adMediaBean?.openType) {
            openApp()
        } else if ("2" == adMediaBean?.openType) {
            // openType "2" opens the ad web view for position "1" instead of building openAppBean.
            BBAdSystemPao.addAdWebView("1")
        }
    }

    /**
     * 记录点击埋点并打开应用
     */
    private fun trackAndOpenApp() {
        StartupViewManager.instance.setAppClicked(true)
        // The !! relies on handleClick having checked adMediaBean for null.
        AiolosAnalytics.get().recordEvent("EADB1E00-F54F-0A83-4C6E-4C1A400515AF", adMediaBean!!.appKey)
        openApp()
    }

    /**
     * 构建数据并打开推荐应用
     */
    private fun openApp() {
        // The bean is rebuilt on every tap, so it always matches the current ad. Passing true
        // keeps its verification info.
        openAppBean = buildOpenAppBean()
        startRecommend(true)
    }

    /**
     * 打开推荐应用
     */
    fun startRecommend(isRecommend: Boolean) {
        // Throws if no ad is loaded, so callers must have run loadAdData successfully.
        val data = adMediaBean!!
        if (!BusinessAdUtil.isAd(data.adType)) {
            val packageName = data.appKey
            // The label is chosen in priority order. An installed package gives "打开", a downloaded
            // one "安装", an available download market "跳转渠道", and otherwise "下载".
            val type = if (ApkUtil.isInstalled(packageName)) "打开"
            else if (ApkUtil.isDownloaded(packageName)) "安装"
            else if (BusinessMarketUtil.checkDownloadMarket()) "跳转渠道"
            else "下载"

            val attributes = HashMap<String, String?>()
            // The attribute map has the package name as key and the chosen label as value.
            attributes[packageName] = type
            AiolosAnalytics.get().startTrack("ZMT001", attributes)
            AiolosAnalytics.get().recordEvent("4FC79383-302E-96AD-CAF6-848FEADB6468", type)
        }

        // With isRecommend false, the stored bean loses its verification info. If openApp never
        // ran, openAppBean stays null and is passed on as null.
        if (!isRecommend && openAppBean != null) {
            openAppBean!!.showVerifyInfoBean = null
        }
        MarketUtil.openRecommendApp(openAppBean)
    }

    /**
     * 构建跳转 openAppBean 对象
     */
    private fun buildOpenAppBean(): OpenAppBean {
        return OpenAppBean().apply {
            // Ad fields are copied only when an ad is loaded, but the verification info below is
            // always attached.
            adMediaBean?.let { data ->
                appKey = data.appKey
                appName = data.appName
                type = "1"
                adType = data.adType
                url = data.appLink
                adId = data.adID
                // Ads get the eight-entry list and every other type gets the four-entry list.
                analysisBeanList = if (BusinessAdUtil.isAd(data.adType)) buildAdAnalysisList() else buildNonAdAnalysisList()
            }
            showVerifyInfoBean = ShowVerifyInfoBean().apply {
                verifyKind = 6
                requestCode = 8430
                verifyPlace = "开屏"
            }
        }
    }

    /**
     * 构建广告埋点列表（status 1~4，apiTag 为 1 和 3 各一组）
     */
    private fun buildAdAnalysisList(): List<AnalysisBean> {
        // The result has eight entries: statuses 1 to 4 with apiTag "1", then the same four with
        // apiTag "3". Every entry uses the ad ID as str2.
        val analysisList = ArrayList<AnalysisBean>()
        val base = AnalysisBean().apply {
            status = "1"
            apiTag = "1"
            str1 = "D5DF1AE929D342BF75BA5DE593AE1624"
            str2 = adMediaBean!!.adID
        }
        analysisList.add(base)
        try {
            // Each clone begins with the values of its source, and only the fields set afterwards
            // change.
            val stage2 = base.clone()
            stage2.status = "2"
            stage2.str1 = "CEBB467BBF3665B9C0884C96883893B8"
            analysisList.add(stage2)

            val stage3 = base.clone()
            stage3.status = "3"
            stage3.str1 = "22862B4BB7CB9A61EA7E4CAFA57E849A"
            analysisList.add(stage3)

            val stage4 = base.clone()
            stage4.status = "4"
            stage4.str1 = "1AB17F2743BC86FA7DD09E56A7D1590B"
            analysisList.add(stage4)

            // The apiTag "3" copies keep the status and str1 of the entry they were cloned from.
            val analogMarket = base.clone()
            analogMarket.apiTag = "3"
            analysisList.add(analogMarket)

            val analogStage2 = stage2.clone()
            analogStage2.apiTag = "3"
            analysisList.add(analogStage2)

            val analogStage3 = stage3.clone()
            analogStage3.apiTag = "3"
            analysisList.add(analogStage3)

            val analogStage4 = stage4.clone()
            analogStage4.apiTag = "3"
            analysisList.add(analogStage4)
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return analysisList
    }

    /**
     * 构建非广告埋点列表
     */
    private fun buildNonAdAnalysisList(): List<AnalysisBean> {
        // Four entries with statuses 1 to 4, all with apiTag "2".
        val analysisList = ArrayList<AnalysisBean>()
        val base = AnalysisBean().apply {
            status = "1"
            apiTag = "2"
            str1 = "d716026a67684c4895e7ff0db8917512"
            // The label is checked in order: default ad first, then independent, then all-age.
            // Otherwise it is derived from mediaAge.
            str2 = when {
                BusinessAdUtil.isDefaultAd(adMediaBean?.adType) -> "默认图"
                BusinessAdUtil.isIndependentSelfAd(adMediaBean?.mediaType) -> "独立开屏"
                BusinessAdUtil.isAllAgeSelfAd(adMediaBean?.mediaType) -> "通龄"
                else -> BusinessAdUtil.getStrFromMediaAge(adMediaBean?.mediaAge)
            }
            // Default ads are identified by appKey and all others by adID.
            str3 = if (BusinessAdUtil.isDefaultAd(adMediaBean?.adType)) adMediaBean!!.appKey else adMediaBean!!.adID
        }
        analysisList.add(base)
        try {
            val stage2 = base.clone()
            stage2.status = "2"
            stage2.str1 = "418e3b49b3ba493dae094fa0d55e434c"
            analysisList.add(stage2)

            val stage3 = base.clone()
            stage3.status = "3"
            stage3.str1 = "0a61410f0f0e482192367048c552944d"
            analysisList.add(stage3)

            val stage4 = base.clone()
            stage4.status = "4"
            stage4.str1 = "b166bb0133864069b0e59fced80d472b"
            analysisList.add(stage4)
        } catch (e: CloneNotSupportedException) {
            e.printStackTrace()
        }
        return analysisList
    }
}
