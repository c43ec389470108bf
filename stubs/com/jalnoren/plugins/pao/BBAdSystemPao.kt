// Stand-in for the ad system, which is a service and is not rebuilt here: the ad data for a
// position is the file bbad_<position>.json in the app's files folder, and shows are counted
// in SharedPreferences.
package com.jalnoren.plugins.pao

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.gson.JsonParser
import com.jalnoren.app.App
import java.io.File

object BBAdSystemPao {

    fun getADData(position: String): String? =
        File(App.get().filesDir, "bbad_$position.json").takeIf { it.exists() }?.readText()

    /** 计一次展示 */
    fun writeShowTime(adKey: String, updateTime: String?, showNum: String?) {
        val prefs = App.get().getSharedPreferences("bbad_show", Context.MODE_PRIVATE)
        prefs.edit().putInt(adKey, prefs.getInt(adKey, 0) + 1).apply()
    }

    /** 用浏览器打开该位置广告的 appLink */
    fun addAdWebView(position: String) {
        val element = JsonParser.parseString(getADData(position) ?: return)
        val ad = if (element.isJsonArray) element.asJsonArray[0] else element
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(ad.asJsonObject["appLink"].asString))
        App.get().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
