/*
 * Premium purchase screen. onCreate shows the price from MyApplication.loadingText on the buy
 * button and starts its own billing connection. The buy button launches the billing flow with the
 * SkuDetails stored earlier by MainActivity's price query. Results return through
 * purchasesUpdatedListener into onPurchasesUpdated, which passes each purchase to handlePurchase.
 * handlePurchase unlocks and saves premium, shows a thank-you dialog that closes the screen, and
 * acknowledges the purchase when needed. The restore button asks for owned in-app purchases and
 * unlocks premium for a matching purchased one.
 */
package jp.garneza.impressionismnow

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.ButtonBarBinding
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PremiumActivity : AppCompatActivity() {

    /**
     * Inflated in onCreate, and both buttons are reached through it.
     */
    private lateinit var binding: ButtonBarBinding

    private var billingClient: BillingClient? = null

    private val purchaseRequestCode: Int = 4875

    private val purchasesUpdatedListener: PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            onPurchasesUpdated(billingResult, purchases)
        }

    /**
     * Sets the premium flag on MyApplication first, then asks it to persist the flag.
     */
    private fun unlockPremium() {

        val app = application as MyApplication

        app.setPremium(true)
        app.savePremium()
    }

    /**
     * Pending or other non-purchased states are ignored, as are purchases whose product list lacks
     * the premium ID, so nothing is unlocked for them.
     */
    fun handlePurchase(purchase: Purchase) {

        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED
            || !purchase.products.contains("jp.garneza.impressionism_now.premium_edition")) {
            return
        }

        unlockPremium()

        AlertDialog.Builder(this)
            .setTitle(R.string.thank_you_title)
            .setMessage(R.string.thank_you_message)
            .setPositiveButton("OK") { _, _ ->
                finish()
            }
            .show()

        // Purchases must be acknowledged, or Google Play refunds them.
        if (!purchase.isAcknowledged) {
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
            // acknowledgePurchase function is a suspending function.
            GlobalScope.launch{
                withContext(Dispatchers.IO) {
                    billingClient?.acknowledgePurchase(acknowledgePurchaseParams.build())
                }
            }
        }
    }

    fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // An OK code with a null purchase list falls through to the final branch and is logged
        // like an error code.
        if (billingResult?.responseCode == BillingClient.BillingResponseCode.OK
            && purchases != null) {

            for (purchase in purchases) {
                handlePurchase(purchase)
            }
        } else if (billingResult?.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // The user cancelled the purchase flow; nothing to do.

        } else {
            // Handle any other error codes.
            Log.e("xxx", billingResult.responseCode.toString())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun onBuyButtonClick (app: MyApplication, activity: PremiumActivity, view: View) {

        Log.e("xxx", "buyButton!!!!!")

        // Null until MainActivity's price query has stored the product details, for example if
        // that query has not finished or did not find the SKU.
        val skuDetail = app.skuDetails

        if (skuDetail != null) {
            val billingFlowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetail)
                .build()

            // launchBillingFlow only opens the purchase UI. Its response code reports whether the
            // flow started, and the actual purchase arrives later in onPurchasesUpdated. The
            // non-null assertion relies on onCreate having built the client.
            val responseCode =
                billingClient!!.launchBillingFlow(activity, billingFlowParams).responseCode

            Log.e("xxx", responseCode.toString())
        } else {
            AlertDialog.Builder(activity)
                .setTitle("Error")
                .setMessage("Failed to purchase.")
                .setPositiveButton("OK", null)
                .show()
        }
    }

    private fun onRestoreButtonClick (activity: PremiumActivity, view: View) {
       queryPurchases()
    }

    /**
     * Results arrive asynchronously in the listener. Each purchased entry whose first product is
     * the premium ID unlocks premium and finishes the activity.
     */
    private fun queryPurchases () {
        billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().apply {
            setProductType(BillingClient.SkuType.INAPP)
        }.build(), PurchasesResponseListener { billingResult, purchaseList ->
            for (purchase in purchaseList) {
                if (purchase.products.first() == "jp.garneza.impressionism_now.premium_edition" && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    unlockPremium()
                    finish()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ButtonBarBinding.inflate(layoutInflater)

        val view = binding.root
        setContentView(view)

        val app = application as MyApplication

        // The label is built once, from whatever loadingText holds now, and is not refreshed if
        // the price arrives later.
        binding.button1.setText(app.loadingText + " " + getString(R.string.premium_price_message))

        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        // The connection completes asynchronously. BillingSetupListener takes no action on
        // success, and the buttons are wired regardless of the connection result.
        billingClient?.startConnection(BillingSetupListener())

        // Names the activity explicitly for the click lambdas, which pass it on as a parameter.
        val that = this

        binding.button1.setOnClickListener {
                view ->
            onBuyButtonClick(app, that, view)
        }

        binding.textButton2.setOnClickListener {
            view ->
            onRestoreButtonClick(that, view)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
