/*
 * Tests saving the filtered image and the screen that shares it, using native graphics so that
 * images decode. save grants the write permission, builds the filter screen over a blank 60 x 40
 * bitmap, clicks button1 and returns the intent this starts. The tests check: the MediaStore
 * insert, its pending flag and the JPEG it holds; the toast after a denied permission; the error
 * dialog when writing throws; and the share screen's chooser, home button, store link and ad,
 * which hides once premium is set.
 */
package jp.garneza.impressionismnow

import android.Manifest
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.io.IOException
import java.io.OutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

// The share screen shows the saved image through ImageDecoder, which only native graphics decode.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class SaveShareTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    /**
     * The shadow resolver records each insert and update and serves any output stream registered
     * for a uri.
     */
    private val resolver = shadowOf(app.contentResolver)
    /** The uri that the first MediaStore insert gets here. */
    private val saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)

    private fun filterScreen(): ImageTransferActivity {
        app.bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)
        return Robolectric.buildActivity(ImageTransferActivity::class.java).setup().get()
    }

    /** Saves the shown image with the permission granted; gives the intent that opens the share screen. */
    private fun save(): Intent {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = filterScreen()
        // With permission already granted, this one click saves the image and starts the share
        // screen.
        screen.findViewById<View>(R.id.button1).performClick()
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun saveWritesJpegThroughMediaStoreAndOpensShare() {
        val next = save()
        assertEquals(ShareActivity::class.java.name, next.component!!.className)
        assertEquals(saved, app.imageUri)
        val inserted = resolver.insertStatements.single()
        assertEquals("Pictures/ImpressionismNow/", inserted.contentValues.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        // One later update sets IS_PENDING to false, releasing the row for other apps.
        assertFalse(resolver.updateStatements.single().contentValues.getAsBoolean(MediaStore.Images.Media.IS_PENDING))
        val jpeg = app.contentResolver.openInputStream(saved)!!.use { it.readBytes() }
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals(listOf(0xFF, 0xD8), jpeg.take(2).map { it.toInt() and 0xff })
        val decoded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)
        assertEquals(60, decoded.width)
        // Decoding back to 60 x 40 shows that the whole bitmap was written unscaled.
        assertEquals(40, decoded.height)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun refusedSaveShowsToastAndWritesNothing() {
        val screen = filterScreen()
        screen.findViewById<View>(R.id.button1).performClick()
        // Without a grant, the click requests the permission instead of saving.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).lastRequestedPermission.requestedPermissions.single())
        // Drops any intent the click started, so the last check sees only what follows the denial.
        shadowOf(screen).nextStartedActivity
        // A denial must bring the toast and leave the resolver without any insert.
        screen.onRequestPermissionsResult(1000, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("何もできません", ShadowToast.getTextOfLatestToast())
        assertTrue(resolver.insertStatements.isEmpty())
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun failedWriteShowsErrorDialog() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Every write and close on the saved uri throws, so the save fails and the screen must
        // show a dialog titled Error.
        resolver.registerOutputStream(saved, object : OutputStream() {
            override fun write(b: Int) = throw IOException("disk full")
            override fun close() = throw IOException("disk full")
        })
        filterScreen().findViewById<View>(R.id.button1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Error", dialog.findViewById<TextView>(R.id.alertTitle)!!.text)
    }

    @Test
    fun shareScreenSharesGoesHomeAndHidesAdForPremium() {
        val controller = Robolectric.buildActivity(ShareActivity::class.java, save()).setup()
        val share = controller.get()
        assertNotNull(share.findViewById<ImageView>(R.id.imageView).drawable)
        assertEquals(View.VISIBLE, share.findViewById<View>(R.id.adView).visibility)

        share.findViewById<View>(R.id.exitButton).performClick()
        val chooser = shadowOf(share).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        assertEquals(saved, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        share.findViewById<View>(R.id.bannerButton1).performClick()
        val home = shadowOf(share).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component!!.className)
        // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity instead of stacking a new
        // one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, home.flags)

        share.findViewById<View>(R.id.bannerImageButton).performClick()
        // The banner image links to the Play Store.
        assertEquals("play.google.com", shadowOf(share).nextStartedActivity.data!!.host)

        app.setPremium(true)
        // Passing through pause and resume is enough for the screen to pick up the premium flag
        // set meanwhile, with no recreation.
        controller.pause().resume()
        assertEquals(View.GONE, share.findViewById<View>(R.id.adView).visibility)
    }
}
