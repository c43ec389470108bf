/*
 * Keeps the one Application instance in a static field and, on create, reads the manifest's
 * application meta-data and the channel string from it, so static helpers can reach both.
 */
package com.jalnoren.app

import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import jonathanfinerty.once.Once

/**
 * 应用入口，保存清单中的元数据与渠道
 */
class App : Application() {

    companion object {
        private lateinit var app: App

        fun get(): App = app
    }

    /** 清单中 application 的 meta-data */
    var METADATA: Bundle? = null

    /** 渠道（UMENG_CHANNEL） */
    var channel: String? = null

    override fun onCreate() {
        super.onCreate()
        // Must run before any App.get() call, since reading the lateinit field earlier throws.
        app = this
        METADATA = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        channel = METADATA?.getString("UMENG_CHANNEL")
        Once.initialise(this)
    }
}
