/*
 * Drives the filter screen as MainActivity's next button opens it, with app.bitmap set to a 60 x
 * 40 photo. tap clicks a filter row, waits for the progress view to hide and returns the bitmap
 * shown in badgeImage. assertPainted checks that a result keeps the photo's size, keeps each
 * half's hue away from the border and differs in more than 600 pixels. The tests cover the four
 * free rows, the three premium rows, the pen size and a tap while busy.
 */
package jp.garneza.impressionismnow

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FilterTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication

    /** Red left half, blue right half. */
    private val photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply {
        for (x in 0 until 60) for (y in 0 until 40) setPixel(x, y, if (x < 30) Color.RED else Color.BLUE)
    }

    /** The filter screen as the next button opens it, with native-lib loaded by MainActivity. */
    private fun filterScreen(): ImageTransferActivity {
        app.bitmap = photo
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.take_next_picture_button).performClick()
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(ImageTransferActivity::class.java, intent).setup().get()
    }

    private fun tap(screen: ImageTransferActivity, row: Int): Bitmap {
        screen.findViewById<View>(row).performClick()
        val progress = screen.findViewById<View>(R.id.download)
        val deadline = System.currentTimeMillis() + 30_000
        // Sleeping gives other threads time, and idle() runs what they posted to the main looper.
        // The loop also ends after 30 s, so a filter that never finishes still returns whatever is
        // shown.
        while (progress.visibility == View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return (screen.findViewById<ImageView>(R.id.badgeImage).drawable as BitmapDrawable).bitmap
    }

    private fun assertPainted(result: Bitmap) {
        assertEquals(photo.width, result.width)
        assertEquals(photo.height, result.height)
        var changed = 0
        for (x in 0 until 60) for (y in 0 until 40) {
            val c = result.getPixel(x, y)
            if (c != photo.getPixel(x, y)) changed++
            // Away from the border each half keeps its hue.
            if (x < 20) assertTrue(Color.red(c) > Color.blue(c))
            if (x >= 40) assertTrue(Color.blue(c) > Color.red(c))
        }
        // 600 is a quarter of the 2400 pixels.
        assertTrue("only $changed pixels painted", changed > 600)
    }

    @Test
    fun freeFiltersPaintFromThePhotoWithoutStacking() {
        val screen = filterScreen()
        for (row in intArrayOf(R.id.linearLayout1, R.id.linearLayout2, R.id.linearLayout3, R.id.linearLayout4)) {
            val first = tap(screen, row)
            assertPainted(first)
            // A second tap on the same row must give an identical image, so each filter starts
            // from the photo, not from the last result.
            assertTrue(first.sameAs(tap(screen, row)))
        }
        assertSame(photo, app.bitmap)
    }

    @Test
    fun premiumFiltersAskForPremiumThenPaint() {
        val screen = filterScreen()
        val rows = intArrayOf(R.id.linearLayout5, R.id.panelLeft, R.id.panelRight)
        for (row in rows) {
            screen.findViewById<View>(row).performClick()
            // Without premium, each of these rows starts PremiumActivity instead of filtering.
            assertEquals(PremiumActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        }
        app.setPremium(true)
        val results = rows.map { tap(screen, it).also(::assertPainted) }
        // Each premium result must differ from the next one; the first and third are not compared.
        assertFalse(results[0].sameAs(results[1]) || results[1].sameAs(results[2]))
    }

    @Test
    fun penSizeChangesThePainting() {
        val screen = filterScreen()
        // The size is set after the screen opened, so the filter reads it when it runs.
        app.paintPenSize = 2
        val fine = tap(screen, R.id.linearLayout1)
        app.paintPenSize = 12
        assertFalse(fine.sameAs(tap(screen, R.id.linearLayout1)))
    }

    @Test
    fun tapWhileBusyStartsNothing() {
        val screen = filterScreen()
        // Showing the progress view by hand makes the screen look busy; 200 ms later the shown
        // image must still match the photo's pixels.
        screen.findViewById<View>(R.id.download).visibility = View.VISIBLE
        screen.findViewById<View>(R.id.linearLayout1).performClick()
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = (screen.findViewById<ImageView>(R.id.badgeImage).drawable as BitmapDrawable).bitmap
        assertTrue(shown.sameAs(photo))
    }
}
