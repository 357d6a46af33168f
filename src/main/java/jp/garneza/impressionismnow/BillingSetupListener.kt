/*
 * Listens for the result of a BillingClient connection attempt and for loss of the billing
 * service. PremiumActivity passes a fresh instance to startConnection after it builds its client.
 */
package jp.garneza.impressionismnow

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

public class BillingSetupListener : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // The BillingClient is ready. You can query purchases here.
        }
    }

    override fun onBillingServiceDisconnected() {
    }
}
