/*
 * Classifies splash ads by an exact, case-sensitive match on adType or mediaType, so null matches
 * nothing; it also builds an age label that is empty for null or empty input.
 */
package com.jalnoren.utils

/**
 * 广告类型判断
 */
object BusinessAdUtil {

    fun isAd(adType: String?): Boolean = "ad" == adType

    fun isThirdAd(adType: String?): Boolean = "thirdad" == adType

    fun isDefaultAd(adType: String?): Boolean = "default" == adType

    fun isIndependentSelfAd(mediaType: String?): Boolean = "independent" == mediaType

    fun isAllAgeSelfAd(mediaType: String?): Boolean = "allage" == mediaType

    /** 年龄标签，如 "3岁" */
    fun getStrFromMediaAge(mediaAge: String?): String = if (mediaAge.isNullOrEmpty()) "" else mediaAge + "岁"
}
