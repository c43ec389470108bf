/*
 * Robolectric tests that the manifest's Application starts as App with its static instance and
 * channel set, and that the share callback activity finishes at once.
 */
package com.jalnoren

import android.content.Intent
import com.jalnoren.app.App
import com.ralbetec.jalnoren.digging.WBShareActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun appStartsFromManifestWithMetadata() {
        val app = RuntimeEnvironment.getApplication() as App
        assertSame(app, App.get())
        // Passes only if the manifest meta-data used in tests holds this channel value.
        assertEquals("A001", App.get().channel)
    }

    @Test
    fun weiboShareCallbackFinishes() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WBShareActivity::class.java)
        // setup() drives the activity through create, start and resume, so finish must already
        // have been requested by then.
        val activity = Robolectric.buildActivity(WBShareActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
    }
}
