/*
 * Looks up string resources through App's instance, so App must be created first.
 */
package com.jalnoren.utils

import com.jalnoren.app.App

object UIUtil {

    fun getString(resId: Int): String = App.get().getString(resId)
}
