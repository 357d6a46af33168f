/*
 * Holds state shared across screens: the working photo, the uri of the last saved image, two
 * painting settings, billing details and a premium flag. onCreate reads the settings and the flag
 * from the private "settings" preferences. When a key is absent, the settings keep their initial 5
 * and 30 and the flag is false. savePreferences and savePremium write back separately, so a change
 * outlives a restart only once its save has run.
 */
package jp.garneza.impressionismnow

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.android.billingclient.api.SkuDetails

class MyApplication : Application() {

    // The photo that every filter starts from, and the uri of the last saved image.
    var bitmap: Bitmap? = null
    var imageUri: Uri? = null

    var paintPenSize: Int = 5
    var colorVariation: Int = 30

    // Shown on the premium button until MainActivity loads the price.
    var loadingText: String = "Loading..."
    var skuDetails: SkuDetails? = null

    private var premium = false

    fun isPremium(): Boolean = premium

    fun setPremium(premium: Boolean) {
        this.premium = premium
    }

    private fun preferences() = getSharedPreferences("settings", Context.MODE_PRIVATE)

    override fun onCreate() {
        super.onCreate()
        val prefs = preferences()
        paintPenSize = prefs.getInt("paintPenSize", paintPenSize)
        colorVariation = prefs.getInt("colorVariation", colorVariation)
        premium = prefs.getBoolean("premium", false)
    }

    fun savePreferences() {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences().edit()
            .putInt("paintPenSize", paintPenSize)
            .putInt("colorVariation", colorVariation)
            .apply()
    }

    fun savePremium() {
        preferences().edit().putBoolean("premium", premium).apply()
    }
}
