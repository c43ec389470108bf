/*
 * Process-wide singleton that records whether the splash ad or the app was clicked; anyone can
 * read the flags, but they change only through the two setters.
 */
package com.jalnoren.plugin.startupview.manager

/**
 * 开屏视图状态：广告或应用是否被点击
 */
class StartupViewManager private constructor() {

    companion object {
        @JvmField
        val instance = StartupViewManager()
    }

    var isAdClicked = false
        private set
    var isAppClicked = false
        private set

    fun setAdClicked(clicked: Boolean) {
        isAdClicked = clicked
    }

    fun setAppClicked(clicked: Boolean) {
        isAppClicked = clicked
    }
}
