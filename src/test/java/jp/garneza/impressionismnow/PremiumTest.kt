/*
 * Tests PremiumActivity's purchase handling by calling onPurchasesUpdated directly with purchases
 * built from JSON. Only an OK result carrying the premium product with purchaseState 0 unlocks. An
 * unlock sets the flag, stores it for a freshly created MyApplication to read back, and shows a
 * thank-you dialog whose positive button finishes the screen. Without a loaded price, the buy
 * button shows the placeholder text and a click reports failure.
 */
package jp.garneza.impressionismnow

import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    private val screen = Robolectric.buildActivity(PremiumActivity::class.java).setup().get()

    /**
     * Only the product id and the purchase state vary between the purchases the tests build.
     */
    private fun purchase(product: String, state: Int) = Purchase(
        """{"orderId":"GPA.1","packageName":"${app.packageName}","productId":"$product","purchaseTime":1,""" +
            """"purchaseState":$state,"purchaseToken":"token","acknowledged":false}""", "signature")

    private fun update(code: Int, vararg purchases: Purchase) =
        screen.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(code).build(), purchases.toMutableList())

    private val premium = "jp.garneza.impressionism_now.premium_edition"

    @Test
    fun buyWithoutPriceFailsToPurchase() {
        val buy = screen.findViewById<Button>(R.id.barButton1)
        assertEquals("Loading... " + screen.getString(R.string.premium_price_message), buy.text)
        buy.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Failed to purchase.", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        assertFalse(app.isPremium())
    }

    @Test
    fun purchasedPremiumUnlocksAndThanks() {
        update(BillingResponseCode.OK, purchase(premium, 0))
        assertTrue(app.isPremium())
        // A new MyApplication on the same base context rereads preferences, so the flag must have
        // been stored, not only held in memory.
        assertTrue(MyApplication().also { shadowOf(it).callAttach(app.baseContext); it.onCreate() }.isPremium())
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(screen.getString(R.string.thank_you_title), dialog.findViewById<TextView>(R.id.alertTitle)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun nothingElseUnlocks() {
        // A different state, a different product and two non-OK codes are each tried; none may
        // unlock or open any dialog.
        update(BillingResponseCode.OK, purchase(premium, 4), purchase("other.product", 0))
        update(BillingResponseCode.USER_CANCELED, purchase(premium, 0))
        update(BillingResponseCode.ERROR, purchase(premium, 0))
        assertFalse(app.isPremium())
        assertNull(ShadowDialog.getLatestDialog())
    }
}
