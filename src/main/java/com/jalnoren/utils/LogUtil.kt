/*
 * Thin wrappers that pass the tag and message straight to android.util.Log.
 */
package com.jalnoren.utils

import android.util.Log

object LogUtil {

    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
