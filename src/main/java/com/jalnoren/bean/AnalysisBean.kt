/*
 * Mutable record of one analytics data point; clone() makes a shallow field-by-field copy through
 * Object.clone.
 */
package com.jalnoren.bean

/**
 * 一条埋点数据
 */
class AnalysisBean : Cloneable {
    var status: String? = null
    var apiTag: String? = null
    var str1: String? = null
    var str2: String? = null
    var str3: String? = null

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): AnalysisBean = super.clone() as AnalysisBean
}
