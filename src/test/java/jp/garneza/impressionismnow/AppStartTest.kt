/*
 * Starts the activity named by the package's launch intent, walks its visible view tree and prints
 * one line per view. The test requires the Camera, Album and Next buttons and checks that
 * loadingText keeps its initial value.
 */
package jp.garneza.impressionismnow

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The start: launches the manifest's launcher activity as the host does and prints its screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherOpensMainActivityWithItsButtons() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Runs work posted to the main thread, so views set up after launch exist before the walk.
        ShadowLooper.idleMainLooper()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        val shown = mutableListOf<String>()
        describe(activity.window.decorView, shown)
        println(shown.joinToString("\n"))
        assertTrue(shown.containsAll(listOf("[Camera]", "[Album]", "[Next]")))
        // Billing is unavailable here, so no price was loaded.
        assertEquals("Loading...", app.loadingText)
    }

    private fun describe(view: View, shown: MutableList<String>) {
        // A hidden view hides its children too, so the whole branch is skipped.
        if (view.visibility != View.VISIBLE) return
        // Button comes before TextView because Button is a TextView subclass; ImageButton is not a
        // TextView, and any other ViewGroup is walked child by child.
        when (view) {
            is Button -> shown.add("[${view.text}]")
            is TextView -> if (view.text.isNotEmpty()) shown.add(view.text.toString())
            is ImageButton -> shown.add("[${view.contentDescription}]")
            is ViewGroup -> for (i in 0 until view.childCount) describe(view.getChildAt(i), shown)
        }
    }
}
