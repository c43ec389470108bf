/*
 * Verification data checked before opening an app; both integers default to zero.
 */
package com.jalnoren.bean

/**
 * 打开应用前的校验信息
 */
class ShowVerifyInfoBean {
    var verifyKind: Int = 0
    var requestCode: Int = 0
    var verifyPlace: String? = null
}
