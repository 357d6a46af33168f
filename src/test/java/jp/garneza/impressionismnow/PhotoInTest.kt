/*
 * Tests how a photo reaches the filter screen. It can come from a camera app writing to a file
 * that MainActivity names, from a picker returning a content uri, or, with no photo held, from a
 * placeholder. Each path must start ImageTransferActivity and leave app.bitmap at the expected
 * size. An unknown request code must give a toast.
 */
package jp.garneza.impressionismnow

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PhotoInTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    private val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** The camera or picker app that the host would have. */
    private fun install(action: String) {
        // Robolectric's package manager resolves nothing by default, so each test registers a
        // handler for the action it sends.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(action), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "host.app"; name = "host.app.Picker" }
        })
    }

    private fun assertFilterScreenOpensWith(width: Int, height: Int) {
        assertEquals(ImageTransferActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(width, app.bitmap!!.width)
        assertEquals(height, app.bitmap!!.height)
    }

    @Test
    fun cameraPhotoIsTurnedAndScaled() {
        install(MediaStore.ACTION_IMAGE_CAPTURE)
        main.findViewById<View>(R.id.camera_button).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        // The camera is told to write to a FileProvider uri under the app's authority, while
        // imageFilePath holds the matching file in the app's external Pictures folder.
        val uri = request.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("${app.packageName}.fileprovider", uri.authority)
        val file = File(main.imageFilePath)
        assertEquals(File(app.getExternalFilesDir("Pictures"), file.name), file)

        // The test writes a 1600 x 1200 JPEG to that file and tags it ROTATE_90, as a camera
        // would, before returning RESULT_OK.
        ImageIO.write(BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", file)
        ExifInterface(file.path).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString())
            saveAttributes()
        }
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)

        // 1600 x 1200 turned a quarter (its sides swap), then scaled to a longer side of 1024.
        assertFilterScreenOpensWith(768, 1024)
    }

    @Test
    fun pickedImageIsScaled() {
        install(Intent.ACTION_GET_CONTENT)
        main.findViewById<View>(R.id.album_button).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals("image/*", request.intent.type)
        // The picker hands back a content uri; Robolectric's MediaStore gives its bitmap the hinted size.
        val picked = Uri.parse("content://media/external/images/media/42")
        ShadowBitmapFactory.provideWidthAndHeightHints(picked, 2000, 1000)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        // 2000 x 1000 scaled by 1024/2000 gives 1024 x 512.
        assertFilterScreenOpensWith(1024, 512)
    }

    @Test
    fun nextOpensThePlaceholderOnFirstUse() {
        assertNull(app.bitmap)
        main.findViewById<View>(R.id.take_next_picture_button).performClick()
        // peek leaves the intent queued for assertFilterScreenOpensWith to take with
        // nextStartedActivity.
        val intent = shadowOf(main).peekNextStartedActivity()
        Robolectric.buildActivity(ImageTransferActivity::class.java, intent).setup()
        // app.bitmap was null before, and it is checked only after the filter screen has been
        // built.
        assertFilterScreenOpensWith(320, 240)
    }

    @Test
    fun unknownRequestCodeShowsToast() {
        shadowOf(main).callOnActivityResult(7, Activity.RESULT_OK, null)
        assertEquals("Unrecognized request code", ShadowToast.getTextOfLatestToast())
    }
}
