/*
 * Answers build and package questions through App's static instance: build flags come from
 * manifest meta-data, installation from PackageManager, and download state from an apk file in the
 * external downloads folder.
 */
package com.jalnoren.utils

import android.content.pm.PackageManager
import android.os.Environment
import com.jalnoren.app.App
import java.io.File

/**
 * 安装包与版本相关工具
 */
object ApkUtil {

    /** 国际版（元数据 INTERNATIONAL） */
    fun isInternationalApp(): Boolean = App.get().METADATA?.getBoolean("INTERNATIONAL", false) == true

    /** 国内渠道的国际版（元数据 DOMESTIC_CHANNEL_INTERNATIONAL） */
    fun isDomesticChannelInternationalApp(): Boolean =
        App.get().METADATA?.getBoolean("DOMESTIC_CHANNEL_INTERNATIONAL", false) == true

    fun isInstalled(packageName: String?): Boolean {
        return try {
            // A null name returns false without any query; a missing package throws
            // NameNotFoundException, which is turned into false.
            App.get().packageManager.getPackageInfo(packageName ?: return false, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** 安装包已下载到 Download 目录 */
    fun isDownloaded(packageName: String?): Boolean =
        File(App.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "$packageName.apk").exists()
}
