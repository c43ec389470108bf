/*
 * Carries what opening a recommended app needs: the package key, a fallback url, ad ids, analytics
 * entries and verification details.
 */
package com.jalnoren.bean

/**
 * 打开推荐应用所需的数据
 */
class OpenAppBean {
    var appKey: String? = null
    var appName: String? = null
    var type: String? = null
    var adType: String? = null
    var url: String? = null
    var adId: String? = null
    var analysisBeanList: List<AnalysisBean>? = null
    var showVerifyInfoBean: ShowVerifyInfoBean? = null
}
