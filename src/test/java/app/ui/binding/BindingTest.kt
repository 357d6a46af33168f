/*
 * Checks the generated view bindings under Robolectric. Inflating each layout through a themed
 * inflater must fill a sample field with the view of that id. Binding a tree that lacks required
 * views must fail with NullPointerException naming the first missing view in the binding's check
 * order.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.view.ContextThemeWrapper
import jp.garneza.impressionismnow.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingTest {
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    @Test
    fun inflateBindsEveryView() {
        assertEquals(R.id.badgeImage, ContentLayoutBinding.inflate(inflater).badgeImage.id)
        assertEquals(R.id.textButton2, ButtonBarBinding.inflate(inflater).textButton2.id)
        assertEquals(R.id.label3, ControlsBinding.inflate(inflater).label3.id)
        assertEquals(R.id.text, AdBannerBinding.inflate(inflater).text.id)
    }

    @Test
    fun missingViewIsNamedFirst() {
        // Inflated without a parent so that views can be pulled out of the tree before bind runs.
        val root = inflater.inflate(R.layout.content_layout, null)
        for (id in intArrayOf(R.id.textView, R.id.badgeImage)) {
            val view = root.findViewById<android.view.View>(id)
            (view.parent as ViewGroup).removeView(view)
        }
        val error = runCatching { ContentLayoutBinding.bind(root) }.exceptionOrNull()
        assertEquals(NullPointerException::class.java, error!!.javaClass)
        // Both textView and badgeImage were removed, yet badgeImage is named, so the binding
        // checks badgeImage before textView.
        assertEquals("Missing required view with ID: jp.garneza.impressionismnow:id/badgeImage", error.message)
    }
}
