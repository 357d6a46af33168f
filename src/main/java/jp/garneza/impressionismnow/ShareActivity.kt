/*
 * Shows the image whose URI the application object holds, with a banner ad for non-premium users,
 * and offers sharing, a developer page link and a way back to the main screen. The URI is read
 * once in onCreate and reused by the share button. onCreate also requests an in-app review flow,
 * and onResume hides the ad again if premium status has become true since the screen was created.
 */
package jp.garneza.impressionismnow

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.AdBannerBinding
import com.google.android.gms.ads.AdRequest
import com.google.android.play.core.review.ReviewManagerFactory

class ShareActivity : AppCompatActivity() {
    private lateinit var binding: AdBannerBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AdBannerBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        val app = application as MyApplication
        val imageUri = app.imageUri
        System.out.print(imageUri)
        binding.imageView.setImageURI(imageUri)
        // Premium users never trigger an ad request; the view is only hidden.
        if(app.isPremium()){
            binding.adView.visibility = View.GONE
        }else{
            val adRequest = AdRequest.Builder().build()
            binding.adView.loadAd(adRequest)
        }
        binding.imageButton.setOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
                )
            )
        }
        binding.exitButton.setOnClickListener {
            val share = Intent(Intent.ACTION_SEND)
            share.type = "image/png"
            share.putExtra(Intent.EXTRA_STREAM,imageUri)
            startActivity(Intent.createChooser(share,"Share Image"))
        }
        binding.button1.setOnClickListener {
            val intent = Intent(this@ShareActivity, MainActivity::class.java)
            // CLEAR_TOP together with SINGLE_TOP returns to an existing MainActivity in the task
            // and closes the activities above it, instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
        // Ask for an in-app review; the flow is launched only when the request succeeded
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val info = task.result
                val flow = manager.launchReviewFlow(this@ShareActivity, info)
                flow.addOnCompleteListener {
                }
            }
        }
    }

    /**
     * onCreate decides ad visibility only once, so this re-check hides the banner if premium
     * status changed while the screen was away; it never makes the ad visible again.
     */
    override fun onResume() {
        super.onResume()
        val app = application as MyApplication
        if (app.isPremium()) {
            binding.adView.visibility = View.GONE
        }
    }

}
