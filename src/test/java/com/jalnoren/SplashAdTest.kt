package com.jalnoren

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.jalnoren.app.App
import com.jalnoren.plugin.startupview.ad.SplashAdManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.io.File
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SplashAdTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private val manager = SplashAdManager.instance

    /**
     * Defaults to position 1's file; passing another file name lets a test supply the
     * international ad data.
     */
    private fun load(json: String, file: String = "bbad_1.json") {
        File(app.filesDir, file).writeText(json)
        manager.loadAdData()
    }

    /**
     * Sets a connected active network of Wi-Fi or mobile type in the shadow ConnectivityManager.
     */
    private fun setWiFi(on: Boolean) {
        val type = if (on) ConnectivityManager.TYPE_WIFI else ConnectivityManager.TYPE_MOBILE
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
    }

    @Test
    fun loadsFirstAdOfListOrSingleObjectAndNoneWithoutData() {
        // Only the first element of a JSON array is taken, a single object is read as the ad, and
        // a missing file leaves no ad.
        load("""[{"adID":"a1","adType":"ad"},{"adID":"a2"}]""")
        assertEquals("a1", manager.getAdMediaBean()!!.adID)
        load("""{"adID":"b1"}""")
        assertEquals("b1", manager.getAdMediaBean()!!.adID)
        File(app.filesDir, "bbad_1.json").delete()
        manager.loadAdData()
        assertFalse(manager.hasAd())
    }

    @Test
    fun internationalAppLoadsGoogleAd() {
        // Both files exist, so getting this id shows that the INTERNATIONAL flag makes the manager
        // read the other file.
        File(app.filesDir, "bbad_1.json").writeText("""{"adID":"bb"}""")
        app.METADATA!!.putBoolean("INTERNATIONAL", true)
        load("""{"adID":"google"}""", "googlead_1.json")
        assertEquals("google", manager.getAdMediaBean()!!.adID)
    }

    @Test
    fun reportShowTimeCountsButNotIndependentSelfAd() {
        val shows = app.getSharedPreferences("bbad_show", Context.MODE_PRIVATE)
        // The show key joins position 1 and the ident, so ident 7 counts once under selfad_1_7;
        // independent self ads write no count.
        load("""{"ident":"7","mediaType":"common"}""")
        manager.reportShowTime()
        assertEquals(1, shows.getInt("selfad_1_7", 0))
        load("""{"ident":"8","mediaType":"independent"}""")
        manager.reportShowTime()
        assertFalse(shows.contains("selfad_1_8"))
    }

    @Test
    fun adBitmapFromAssetsForDefaultAdAndFromPathOtherwise() {
        // Default ads load localImagePath from assets and other ads decode it as a file path, here
        // a copy of a different asset, told apart by width 96 against 64.
        load("""{"adType":"default","localImagePath":"res/img/f2_logo_left.png"}""")
        assertEquals(96, manager.loadAdBitmap()!!.width)
        val file = File(app.filesDir, "ad.png")
        app.assets.open("res/img/f2_logo_center.png").use { file.writeBytes(it.readBytes()) }
        load("""{"adType":"ad","localImagePath":"${file.path}"}""")
        assertEquals(64, manager.loadAdBitmap()!!.width)
    }

    @Test
    fun adKindAndWhetherItMayShowWithoutWiFi() {
        // Without Wi-Fi, ad and thirdad may show; a self ad is neither kind and may not show until
        // Wi-Fi is on.
        setWiFi(false)
        load("""{"adType":"ad"}""")
        assertTrue(manager.isAd() && manager.canShowMedia())
        load("""{"adType":"thirdad"}""")
        assertTrue(manager.isThirdPartyAd && manager.canShowMedia())
        load("""{"adType":"self"}""")
        assertFalse(manager.isAd() || manager.isThirdPartyAd || manager.canShowMedia())
        setWiFi(true)
        assertTrue(manager.canShowMedia())
    }

    @Test
    fun logosAndCopyright() {
        assertEquals(64, manager.loadLogoBitmap(app, "CENTER")!!.width)
        assertEquals(96, manager.loadLogoBitmap(app, null)!!.width)
        assertTrue(manager.getCopyright().contains(Calendar.getInstance().get(Calendar.YEAR).toString()))
    }

    @Test
    fun switchesFollowMetadataAndChannel() {
        // All switches start off. F2 and F3 follow their flags, but DOMESTIC_CHANNEL_INTERNATIONAL
        // turns F2 off and marks the channel international, as the channel A023_SDK also does once
        // that flag is cleared.
        assertFalse(manager.isF2Enabled || manager.isF3Enabled() || manager.isInternationalChannel())
        app.METADATA!!.putBoolean("F2", true)
        app.METADATA!!.putBoolean("F3", true)
        assertTrue(manager.isF2Enabled && manager.isF3Enabled())
        app.METADATA!!.putBoolean("DOMESTIC_CHANNEL_INTERNATIONAL", true)
        assertFalse(manager.isF2Enabled)
        assertTrue(manager.isInternationalChannel())
        app.METADATA!!.putBoolean("DOMESTIC_CHANNEL_INTERNATIONAL", false)
        app.channel = "A023_SDK"
        assertTrue(manager.isInternationalChannel())
    }
}
