/*
 * Reads the active network from ConnectivityManager on each call; with no active network both
 * checks return false, and Wi-Fi also needs the connected type to be WIFI.
 */
package com.jalnoren.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.jalnoren.app.App

/**
 * 网络状态
 */
object NetUtil {

    private fun activeNetwork(): NetworkInfo? =
        (App.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    fun isNetActive(): Boolean = activeNetwork()?.isConnected == true

    fun isWiFiActive(): Boolean = activeNetwork()?.let { it.isConnected && it.type == ConnectivityManager.TYPE_WIFI } == true
}
