/*
 * Holder that Gson fills from the splash-ad JSON; every field but appKey is nullable and starts
 * null, while appKey starts as an empty string.
 */
package com.jalnoren.bean

/**
 * 广告系统返回的开屏广告数据（Gson）
 */
class ADMediaBean {
    var adType: String? = null
    var mediaType: String? = null
    var mediaAge: String? = null
    var ident: String? = null
    var updateTime: String? = null
    var showNum: String? = null
    var localImagePath: String? = null
    var appLink: String? = null
    var openType: String? = null
    var appKey: String = ""
    var appName: String? = null
    var adID: String? = null
}
