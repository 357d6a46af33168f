/*
 * Tests the settings screen's two sliders and its reset and rate buttons against MyApplication's
 * stored preferences. restarted builds a new MyApplication on the same base context and runs its
 * onCreate, so it sees only what was saved. drag mimics a touch through the listener the screen
 * registered: start tracking, set the progress, stop tracking.
 */
package jp.garneza.impressionismnow

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.SeekBar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    /** A new MyApplication over the same storage, as after a restart. */
    private fun restarted() = MyApplication().also {
        shadowOf(it).callAttach(app.baseContext)
        it.onCreate()
    }

    private fun drag(bar: SeekBar, to: Int) {
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        // Progress set from code reaches onProgressChanged with fromUser false, as it would not be
        // for a real finger.
        bar.progress = to
        listener.onStopTrackingTouch(bar)
    }

    @Test
    fun releasedSlidersAreStoredAcrossRestart() {
        val screen = settings()
        assertEquals(5, screen.findViewById<SeekBar>(R.id.seekBar1).progress)
        assertEquals(30, screen.findViewById<SeekBar>(R.id.seekBar2).progress)
        drag(screen.findViewById(R.id.seekBar1), 9)
        drag(screen.findViewById(R.id.seekBar2), 55)
        val again = restarted()
        assertEquals(9, again.paintPenSize)
        assertEquals(55, again.colorVariation)
    }

    @Test
    fun releasingWithoutMovingKeepsTheStoredValues() {
        val screen = settings()
        // Releasing at the current values must leave the stored 5 and 30 untouched.
        drag(screen.findViewById(R.id.seekBar1), 5)
        drag(screen.findViewById(R.id.seekBar2), 30)
        assertEquals(5, restarted().paintPenSize)
        assertEquals(30, restarted().colorVariation)
    }

    @Test
    fun resetRestoresDefaults() {
        app.paintPenSize = 12
        app.colorVariation = 80
        // Stores 12 and 80 first, so the screen is seen to load them and the reset has something
        // to undo.
        app.savePreferences()
        val screen = settings()
        assertEquals(12, screen.findViewById<SeekBar>(R.id.seekBar1).progress)
        // button3 must put both sliders back to 5 and 30 and store those values.
        screen.findViewById<View>(R.id.button3).performClick()
        assertEquals(5, screen.findViewById<SeekBar>(R.id.seekBar1).progress)
        assertEquals(30, screen.findViewById<SeekBar>(R.id.seekBar2).progress)
        assertEquals(5, restarted().paintPenSize)
        assertEquals(30, restarted().colorVariation)
    }

    @Test
    fun rateFallsBackToTheWebWithoutAStore() {
        val web = "https://play.google.com/store/apps/details?id=${app.packageName}"
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "host.browser"; name = "host.browser.Browser" }
        })
        // With checkActivities on, startActivity throws for an intent nothing resolves. Only the
        // browser is registered, so the web address is the one that can start.
        shadowOf(app).checkActivities(true)
        val screen = settings()
        screen.findViewById<View>(R.id.button4).performClick()
        assertEquals(web, shadowOf(screen).nextStartedActivity.dataString)
    }
}
