// Stand-in for the international build's ad service, not rebuilt here: the ad data for a
// position is the file googlead_<position>.json in the app's files folder.
package com.jalnoren.plugins.pao

import com.jalnoren.app.App
import java.io.File

object GoogleAdPao {

    fun getADData(position: String): String? =
        File(App.get().filesDir, "googlead_$position.json").takeIf { it.exists() }?.readText()
}
