/*
 * Main screen that gets a photo from the camera or the gallery and hands it to
 * ImageTransferActivity. On creation it starts ads, builds a billing client and, once the
 * connection reports OK, looks up the premium product's price and details into the shared
 * MyApplication. The camera path first creates a temporary JPEG and records its path in
 * imageFilePath. It launches the camera with a FileProvider URI to that file, then decodes the
 * file in onActivityResult and rotates it by its EXIF orientation. The gallery path decodes the
 * returned content URI instead. Both paths end in openTransferWithBitmap, which caps the size and
 * stores the bitmap on MyApplication before starting the next screen.
 */
package jp.garneza.impressionismnow

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails
import com.google.android.gms.ads.MobileAds
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity() {

    /**
     * The static initializer loads the native library once, when the class is first initialized
     * and before any MainActivity is created.
     */
    companion object {
        init {
            System.loadLibrary("native-lib")
        }
    }

    /**
     * The two request codes route results in onActivityResult: 0 marks a camera capture and 1
     * marks a gallery pick.
     */
    private var takePictureRequestCode = 0
    private val galleryRequestCode = 1

    /**
     * Set by createImageFile and read when the camera result arrives; reading it before any
     * capture started throws UninitializedPropertyAccessException.
     */
    lateinit var imageFilePath: String

    /**
     * Assigned in onCreate before the billing connection starts, because queryPremiumPrice writes
     * into it.
     */
    lateinit var mApp: MyApplication

    /**
     * The bitmap travels through the MyApplication field rather than as an Intent extra, so it
     * must be stored before startActivity.
     */
    fun openTransferWithBitmap(bitmap: Bitmap) {

        val intent = Intent(this, ImageTransferActivity::class.java)

        val scaledImg = scaleBitmapToMax(bitmap)

        val app = application as MyApplication

        app.bitmap = scaledImg

        startActivity(intent)
    }

    private var billingClient: BillingClient? = null

    private val purchasesUpdatedListener: PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            onPurchasesUpdated(billingResult, purchases)
        }

    /**
     * When billingClient is null, the safe call gives null and nothing is stored. For the matching
     * SKU it saves the formatted price, which PremiumActivity shows on its buy button, and the
     * SkuDetails object, which PremiumActivity needs to launch the billing flow.
     */
    suspend fun queryPremiumPrice () {
        val skuList = ArrayList<String>()
        skuList.add("jp.garneza.impressionism_now.premium_edition")
        val skuDetailParams = SkuDetailsParams.newBuilder().apply {
            // The builder is configured inside apply, and build is called only at the query.
            setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        }

        // querySkuDetails is the billing KTX suspending extension; the query runs on the IO
        // dispatcher and the coroutine resumes afterwards.
        val skuDetailsResult = withContext (Dispatchers.IO) {
            billingClient?.querySkuDetails(skuDetailParams.build())
        }

        if (skuDetailsResult != null) {
            val skuDetails = skuDetailsResult.skuDetailsList
            if (skuDetails != null) {
                for (skuDetail in skuDetails) {
                    if (skuDetail.sku == "jp.garneza.impressionism_now.premium_edition") {
                        mApp.loadingText = skuDetail.price
                        mApp.skuDetails = skuDetail
                    }
                }
            }
        }
    }

    private fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {

    }

    /**
     * Besides returning the file, this stores its absolute path in imageFilePath, which the camera
     * result later decodes.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {

        // The timestamp only makes the prefix readable; createTempFile still inserts its own
        // generated digits between the prefix and the .jpg suffix, so two calls within one second
        // get distinct names.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())

        val imageFileName = "JPEG_${timeStamp}_"
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        // When getExternalFilesDir returns null, the null directory passed to createTempFile makes
        // Java use the default temporary-file directory.
        if (storageDir != null && !storageDir.exists()) {
            storageDir.mkdirs()
        }

        val imageFile =
            File.createTempFile(imageFileName, ".jpg", storageDir) //イメージファイル作成

        imageFilePath = imageFile.absolutePath
        return imageFile
    }

    /**
     * Only the three plain rotations are mapped. Every other orientation value, including NORMAL,
     * UNDEFINED and the flipped or transposed ones, yields 0.
     */
    fun exifToRotation(exifOrientation: Int): Int {
        when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                return 90
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                return 180
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                return 270
            }
            else -> {
                return 0
            }
        }
    }

    /**
     * Scales so the longer side becomes 1024 while keeping the aspect ratio. For 4000x3000, width
     * = 1024 and height = 3000*1024/4000 = 768. For 3000x4000 the result is 768x1024. A longest
     * side of exactly 1024 is not below the limit, so it still goes through createScaledBitmap at
     * the same size.
     */
    fun scaleBitmapToMax(bitmap: Bitmap): Bitmap {
        val maxSide: Int = max(bitmap.width, bitmap.height)
        val maxTo = 1024
        // if is already smaller, leave as is;
        if (maxSide < maxTo) {
            return bitmap
        }

        val width: Int
        val height: Int

        if (bitmap.width > bitmap.height) {
            width = maxTo
            // Multiplying before dividing keeps integer precision, and the result is truncated.
            // For 1500x1000, height = 1000*1024/1500 = 682.
            height = bitmap.height * maxTo / bitmap.width
        } else {
            height = maxTo
            width = bitmap.width * maxTo / bitmap.height
        }

        // produce a bitmap whose longer side is maxTo
        return Bitmap.createScaledBitmap(bitmap, width, height, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            takePictureRequestCode -> {
                if (resultCode == RESULT_OK) {
                    val options = BitmapFactory.Options()
                    // decodeFile returns null when the file cannot be decoded, and the method then
                    // returns without any message.
                    val bitmap: Bitmap = BitmapFactory.decodeFile(imageFilePath, options) ?: return


                    // BitmapFactory does not apply the EXIF orientation, so the tag is read from
                    // the same file. A missing tag defaults to NORMAL, which maps to 0 degrees.
                    val exif = ExifInterface(imageFilePath)
                    val orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )

                    val degrees = exifToRotation(orientation)

                    val matrix = Matrix().apply {
                        // For UNDEFINED the matrix stays identity. For every other value,
                        // setRotate uses the angle from exifToRotation, so for example ROTATE_90
                        // turns a 4000x3000 image into 3000x4000.
                        if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                            setRotate(degrees.toFloat())
                        }
                    }

                    val rotatedBitmap = Bitmap.createBitmap(
                        bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true
                    )

                    openTransferWithBitmap(rotatedBitmap)
                }
            }
            galleryRequestCode -> {
                // data may be null when the picker returns nothing, and its URI is checked
                // separately.
                if (resultCode == RESULT_OK && data != null) {
                    val uri = data.data

                    if (uri != null) {
                        // An IOException while loading the image is swallowed as null, so the user
                        // stays on this screen without feedback.
                        val bitmap: Bitmap? = try {
                            MediaStore.Images.Media.getBitmap(contentResolver, uri)
                        } catch (e: IOException) {
                            null
                        }

                        if (bitmap != null) openTransferWithBitmap(bitmap)
                    }
                }

            }
            else -> {
                // Any request code other than the two above only shows a toast.
                Toast.makeText(
                    this,
                    "Unrecognized request code",
                    Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The output file is created before checking that a camera app exists. Because of
     * EXTRA_OUTPUT, the camera writes the full image to that file, and onActivityResult reads it
     * from imageFilePath rather than from the returned Intent.
     */
    private fun dispatchTakePictureIntent() {
        try {
            val photoFile: File = createImageFile()

            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (intent.resolveActivity(this.packageManager) != null) {
                // getUriForFile throws IllegalArgumentException unless a FileProvider with exactly
                // this authority is registered for the app.
                val photoUri = FileProvider.getUriForFile(
                    this,
                    "${getPackageName()}.fileprovider",
                    photoFile
                )
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                startActivityForResult(intent, takePictureRequestCode)
            }
        } catch (e: IOException) {
            // Reached when createImageFile fails to create the file.
            Toast.makeText(
                this,
                "Could not create file!",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun openGalleryIntent() {

        // ACTION_GET_CONTENT with an image MIME type returns the picked item's URI in data.data.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
        }

        // With no app able to handle the intent, the tap does nothing.
        if (intent.resolveActivity(this.packageManager) != null) {
            startActivityForResult(intent, galleryRequestCode)
        }
    }

    /**
     * This does not set MyApplication.bitmap, so the next screen sees whatever bitmap was stored
     * last, if any.
     */
    private fun openImageTransferScreen() {

        // Intentを作成
        val intent = Intent(this, ImageTransferActivity::class.java)
        // 次画面のアクティビティ起動
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        MobileAds.initialize(this) {}

        mApp = application as MyApplication

        // The billing library requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        // startConnection is asynchronous. On OK, the price query runs in GlobalScope, which is
        // not tied to this activity's lifecycle, so it can finish after the activity is destroyed.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    GlobalScope.launch {
                        queryPremiumPrice()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        });

        val cameraButton: ImageButton = findViewById(R.id.camera_button)
        cameraButton.setOnClickListener {
            dispatchTakePictureIntent()
        }

        val galleryButton: ImageButton = findViewById(R.id.album_button)
        galleryButton.setOnClickListener {
            openGalleryIntent()
        }

        val nextButton: Button = findViewById(R.id.take_next_picture_button)
        nextButton.setOnClickListener {
            openImageTransferScreen()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
