/*
 * Robolectric tests of SplashAdManager's click handling. Each test writes ad JSON to the file
 * BBAdSystemPao reads for position 1, reloads the manager, clicks, and checks which activity
 * started and which analytics events were recorded. The manager and the event list are shared
 * singletons, so the events are cleared before each test and the ad file is rewritten for each
 * case.
 */
package com.jalnoren

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import com.jalnoren.analytics.AiolosAnalytics
import com.jalnoren.app.App
import com.jalnoren.plugin.startupview.ad.SplashAdManager
import jonathanfinerty.once.Once
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ClickTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private val manager = SplashAdManager.instance
    private val events = AiolosAnalytics.get().events

    @Before
    fun clearEvents() {
        events.clear()
    }

    /**
     * Writes a one-ad JSON object with a fixed app key and reloads it; by default openType is 1
     * and the link is the game page.
     */
    private fun load(adType: String, openType: String = "1", appLink: String = "https://example.com/game") {
        File(app.filesDir, "bbad_1.json").writeText(
            """{"adType":"$adType","openType":"$openType","appLink":"$appLink","appKey":"com.example.game"}""")
        manager.loadAdData()
    }

    /**
     * Registers the fixed package with a launcher activity in the shadow PackageManager, so
     * installation checks pass and getLaunchIntentForPackage resolves Main.
     */
    private fun install() {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = "com.example.game" })
        val main = ComponentName("com.example.game", "com.example.game.Main")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    private fun clickAndGetOpened(): Intent? {
        // Clears the once-only click marker first so each call counts as a first click, then
        // returns the next started activity or null.
        Once.clearDone("ONCE_PLUGIN_STARTUPRE_CLICK")
        manager.handleClick()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun clickOnAdOpensAppOrWebPage() {
        load("ad")
        // The app is not installed yet, so the click opens the link.
        assertEquals("https://example.com/game", clickAndGetOpened()!!.dataString)
        install()
        assertEquals(ComponentName("com.example.game", "com.example.game.Main"), clickAndGetOpened()!!.component)
        // With openType 2 the link opens even though the app is installed; plain ads record no
        // events.
        load("ad", openType = "2", appLink = "https://example.com/page")
        assertEquals("https://example.com/page", clickAndGetOpened()!!.dataString)
        assertEquals(listOf<Any>(), events)
    }

    @Test
    fun clickOnSelfAdRecordsEventAndOpensApp() {
        load("self")
        assertEquals("https://example.com/game", clickAndGetOpened()!!.dataString)
        // A self ad records one event that pairs the id shown with the app key, and it still opens
        // the link.
        assertEquals("EADB1E00-F54F-0A83-4C6E-4C1A400515AF" to "com.example.game", events[0])
    }

    @Test
    fun clickOpensNothingWhenRepeatedOfflineWithoutLinkOrThirdParty() {
        load("ad")
        clickAndGetOpened()
        // A second click without clearing the marker starts nothing.
        manager.handleClick()
        assertNull(shadowOf(app).nextStartedActivity)
        load("ad", appLink = "")
        assertNull(clickAndGetOpened())
        load("thirdad")
        assertNull(clickAndGetOpened())
        load("ad")
        // With no active network, even a plain ad with a link opens nothing.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertNull(clickAndGetOpened())
    }

    @Test
    fun startRecommendTracksOpenOrDownloadAndLaunchesInstalledApp() {
        load("self")
        clickAndGetOpened()
        events.clear()
        manager.startRecommend(true)
        // The app is not installed, so the download label is tracked; after install the open label
        // is tracked and the app is launched.
        assertEquals("ZMT001" to mapOf("com.example.game" to "下载"), events[0])
        install()
        manager.startRecommend(true)
        assertEquals("ZMT001" to mapOf("com.example.game" to "打开"), events[2])
        assertEquals("com.example.game", shadowOf(app).nextStartedActivity.component!!.packageName)
    }
}
