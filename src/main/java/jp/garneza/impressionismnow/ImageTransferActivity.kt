/*
 * Lets the user apply one of seven painterly filters to a shared source bitmap, view the result,
 * and save the displayed image to external storage before opening the share screen. Each filter
 * tap starts a FilterTask. It copies the source bitmap from MyApplication into an OpenCV Mat,
 * passes native Mat addresses to one of the external functions through processImage, and shows the
 * returned bitmap in badgeImage. Saving goes through a permission check and then saveImage, which
 * writes a JPEG, stores its Uri in MyApplication and starts ShareActivity. The download view's
 * visibility doubles as a busy flag between startFilterTask and the task callbacks.
 */
package jp.garneza.impressionismnow

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.binding.ContentLayoutBinding
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class ImageTransferActivity : AppCompatActivity() {
    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult, so both places must
     * use this same value for the grant to reach saveImage.
     */
    private val permissionRequestCode: Int = 1000
    private lateinit var binding: ContentLayoutBinding

    /**
     * If the storage permission is already granted, the save runs at once. Otherwise the save
     * waits for onRequestPermissionsResult.
     */
    private fun checkPermissionAndSave() {
        val hasExternalStoragePermission: Int =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (hasExternalStoragePermission == PackageManager.PERMISSION_GRANTED) {
            saveImage()
        } else {
            requestStoragePermission()
        }
    }

    private fun buildImageValues(): ContentValues {
        // For example, a current time of 12,345 ms is stored as 12 for DATE_ADDED and as 12345 for
        // DATE_TAKEN. Callers add the location columns afterwards.
        return ContentValues().apply {
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // DATE_ADDED is stored in seconds, while DATE_TAKEN is stored in milliseconds.
            put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
            put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
        }
    }

    /**
     * MIX, SEURAT and SIGNAC are only started for premium users; onCreate sends everyone else to
     * PremiumActivity.
     */
    enum class FilterType {
        POINT, HORIZON, VERTICAL, OBLIQUE, MIX, SEURAT, SIGNAC
    }

    private fun startFilterTask(type: FilterType) {
        // download becomes VISIBLE in onPreExecute and INVISIBLE in showResult, so a tap while a
        // filter is running is ignored. execute runs onPreExecute on this UI thread before
        // returning, so two quick taps cannot both pass this check.
        if (binding.download.visibility == View.VISIBLE) {
            return
        }
        FilterTask().execute(type)
    }

    /**
     * Runs on the FilterTask background thread. The pen size and colour variation are read from
     * MyApplication on every call, so changes made in SettingActivity apply to the next filter.
     */
    private fun processImage(type: FilterType, sourceAddr: Long, mat: Mat) {
        val application: MyApplication = application as MyApplication
        val paintPenSize: Int = application.paintPenSize
        val colorVariation: Int = application.colorVariation
        when (type) {
            FilterType.POINT -> {
                pointillism(sourceAddr, mat.getNativeObjAddr(), paintPenSize, colorVariation)
            }
            // The four line-based filters share one native function and differ only in the last
            // argument: 0, 1, 2 and 3 for HORIZON, VERTICAL, OBLIQUE and MIX.
            FilterType.HORIZON -> {
                line(sourceAddr, mat.getNativeObjAddr(), paintPenSize, colorVariation, 0)
            }
            FilterType.VERTICAL -> {
                line(sourceAddr, mat.getNativeObjAddr(), paintPenSize, colorVariation, 1)
            }
            FilterType.OBLIQUE -> {
                line(sourceAddr, mat.getNativeObjAddr(), paintPenSize, colorVariation, 2)
            }
            FilterType.MIX -> {
                line(sourceAddr, mat.getNativeObjAddr(), paintPenSize, colorVariation, 3)
            }
            FilterType.SEURAT -> {
                seurat(sourceAddr, mat.getNativeObjAddr(), paintPenSize, colorVariation)
            }
            FilterType.SIGNAC -> {
                signac(sourceAddr, mat.getNativeObjAddr(), paintPenSize, colorVariation)
            }
        }
    }

    /**
     * Both branches request the same permission with permissionRequestCode. The second one shows a
     * short toast first.
     */
    private fun requestStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                permissionRequestCode
            )
        } else {
            Toast.makeText(this, "許可してください", Toast.LENGTH_SHORT).show()
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                permissionRequestCode
            )
        }
    }

    /**
     * Every save starts from a fresh permission check, because the permission can be revoked
     * between saves.
     */
    private fun retrySave() {
        checkPermissionAndSave()
    }

    /**
     * A null stream writes nothing and reports no error. JPEG quality is 90, and the stream is
     * closed by this method. Returns whether the image was written.
     */
    private fun writeBitmap(bitmap: Bitmap, outputStream: OutputStream?): Boolean {
        if (outputStream != null) {
            try {
                // use closes the stream even when compress throws, and the catch turns the failure
                // into a dialog. true is returned once compress returns without throwing.
                outputStream.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                showError("Failed to save image. ${e.localizedMessage}")
            }
        }
        return false
    }

    private fun showError(errorMessage: String) {
        AlertDialog.Builder(this)
            .setTitle("Error")
            .setMessage(errorMessage)
            .setPositiveButton(
                "OK",
                null
            )
            .show()
    }

    /**
     * Saves the bitmap currently shown in badgeImage, which is the last filter result or the
     * source image, not necessarily app.bitmap.
     */
    private fun saveImage() {
        binding.badgeImage.getDrawingCache(true)
        val drawable: BitmapDrawable = binding.badgeImage.getDrawable() as BitmapDrawable
        val bitmap = drawable.bitmap
        // From Android Q the image goes through MediaStore with a relative path. Older versions
        // write a file directly under external storage and then register its absolute path.
        val imageUri: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = buildImageValues()
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/ImpressionismNow/")
            // IS_PENDING stays true while bytes are written and is cleared by the update below
            // once writeBitmap succeeds. If the write fails, the method returns without starting
            // ShareActivity.
            values.put(MediaStore.Images.Media.IS_PENDING, true)
            val uri =
                contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            if (uri != null) {
                if (!writeBitmap(bitmap, contentResolver.openOutputStream(uri))) return
                values.put(MediaStore.Images.Media.IS_PENDING, false)
                contentResolver.update(uri, values, null, null)
            }
            uri
        } else {
            // mkdirs creates any missing parent directories. Its result is not checked, so a
            // failure surfaces later as an exception inside writeBitmap.
            val imagesDir = File(
                Environment.getExternalStorageDirectory().toString()
                        + File.separator + "ImpressionismNow/"
            )
            if (!imagesDir.exists()) {
                imagesDir.mkdirs()
            }
            val file =
                File(imagesDir, "${System.currentTimeMillis()}.jpg")
            // The file name is the current time in milliseconds, for example 12345.jpg.
            if (!writeBitmap(bitmap, FileOutputStream(file))) return
            val values = buildImageValues()
            values.put(MediaStore.Images.Media.DATA, file.absolutePath)
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            // This Uri is built from a bare file path with no scheme, unlike the content Uri
            // returned on Q and later.
            Uri.parse(file.absolutePath)
        }
        // On Q and later, a failed insert leaves imageUri null here, and ShareActivity still
        // starts.
        val app = application as MyApplication
        app.imageUri = imageUri
        startActivity(Intent(this, ShareActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContentLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val app = application as MyApplication

        // When no bitmap has been shared yet, the drawable from the layout becomes the source for
        // every later filter. Otherwise the shared bitmap is displayed.
        val bm = app.bitmap
        if (bm == null) {
            binding.badgeImage.getDrawingCache(true)
            val drawable: BitmapDrawable = binding.badgeImage.drawable as BitmapDrawable
            app.bitmap = drawable.bitmap
        } else {
            binding.badgeImage.setImageBitmap(bm)
        }
        // Cleared so that ShareActivity cannot see the Uri of an earlier save before this screen
        // saves again.
        app.imageUri = null;

        // onResume repeats this check, so the button also hides after returning from a purchase in
        // PremiumActivity.
        if (app.isPremium()) {
            binding.actionButton.visibility = View.GONE
        }

        // The failure is only logged and the screen continues. The filters rely on OpenCV Mat and
        // Utils, so they need this initialisation to have succeeded.
        if (!OpenCVLoader.initDebug()) {
            Log.d("OpenCV", "error_openCV")
        }


        binding.linearLayout1.setOnClickListener {
            startFilterTask(FilterType.POINT)
        }

        binding.linearLayout2.setOnClickListener {
            startFilterTask(FilterType.HORIZON)
        }

        binding.linearLayout3.setOnClickListener {
            startFilterTask(FilterType.VERTICAL)
        }

        binding.linearLayout4.setOnClickListener {
            startFilterTask(FilterType.OBLIQUE)
        }

        // The same premium gate guards MIX, SEURAT and SIGNAC.
        binding.linearLayout5.setOnClickListener {
            if (!app.isPremium()) {
                val intent = Intent(this, PremiumActivity::class.java)
                startActivity(intent)
            } else {
                startFilterTask(FilterType.MIX)
            }
        }

        binding.panelLeft.setOnClickListener {
            if (!app.isPremium()) {
                val intent = Intent(this, PremiumActivity::class.java)
                startActivity(intent)
            } else {
                startFilterTask(FilterType.SEURAT)
            }
        }

        binding.panelRight.setOnClickListener {
            if (!app.isPremium()) {
                val intent = Intent(this, PremiumActivity::class.java)
                startActivity(intent)
            } else {
                startFilterTask(FilterType.SIGNAC)
            }
        }


        val settingButton = binding.imageButton
        settingButton.setOnClickListener {
            val intent = Intent(this, SettingActivity::class.java)
            startActivity(intent)
        }

        val premiumButton = binding.actionButton
        premiumButton.setOnClickListener {
            val intent = Intent(this, PremiumActivity::class.java)
            startActivity(intent)
        }

        val saveButton = binding.button1
        saveButton.setOnClickListener {
            // The save button saves the currently shown image, checking the permission first.
            retrySave()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, which matches the single permission requested.
        if (requestCode == permissionRequestCode) {
            // start to save image.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage()
            } else {
                Toast.makeText(this, "何もできません", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Premium status can change while another activity is in front, so the check runs again each
     * time this screen resumes.
     */
    override fun onResume() {
        super.onResume()
        val app: MyApplication = application as MyApplication
        if (app.isPremium()) {
            binding.actionButton.visibility = View.GONE
        }
    }

    /**
     * The first two arguments are native addresses of the source and destination Mats, taken from
     * getNativeObjAddr. Both Mats must stay unreleased until the call returns.
     */
    external fun pointillism(src: Long, dst: Long, radius: Int, variation: Int)
    external fun line(src: Long, dst: Long, len: Int, variation: Int, type: Int)
    external fun seurat(src: Long, dst: Long, radius: Int, variation: Int)
    external fun signac(src: Long, dst: Long, radius: Int, variation: Int)

    /**
     * As an inner class it reaches binding, processImage and application. onPreExecute and
     * onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
     */
    inner class FilterTask : AsyncTask<FilterType, Void, Bitmap>() {

        // Each run starts from app.bitmap rather than the displayed result, so filters replace
        // each other instead of stacking. Only the first vararg value is used.
        private fun filterBitmap(param: Array<out FilterType>): Bitmap {
            val application = getApplication() as MyApplication
            val bitmap = application.bitmap!!
            // CV_8UC4 gives four 8-bit channels per pixel, matching the ARGB_8888 bitmap created
            // for the output.
            val sourceMatrix = Mat(bitmap.height, bitmap.width, CvType.CV_8UC4)
            Utils.bitmapToMat(bitmap, sourceMatrix)
            val sourceMatAddr = sourceMatrix.getNativeObjAddr()
            val outputMatrix = Mat(bitmap.height, bitmap.width, CvType.CV_8UC4)
            processImage(param[0], sourceMatAddr, outputMatrix)
            val result = Bitmap.createBitmap(
                outputMatrix.cols(),
                outputMatrix.rows(),
                Bitmap.Config.ARGB_8888
            )
            Utils.matToBitmap(outputMatrix, result)
            // Releases the native memory of both Mats after the pixels have been copied into
            // result. Mats that are not released keep their native buffers until they are garbage
            // collected.
            sourceMatrix.release()
            outputMatrix.release()
            return result
        }

        override fun onPreExecute() {
            binding.download.visibility = View.VISIBLE
        }

        override fun doInBackground(vararg params: FilterType): Bitmap? {
            return filterBitmap(params)
        }

        override fun onPostExecute(result: Bitmap?) {
            // filterBitmap always returns a non-null bitmap, so the result reaching here is not
            // null.
            showResult(result!!)
        }

        private fun showResult(result: Bitmap) {
            // Clears the busy flag checked by startFilterTask, so the next filter tap is accepted.
            binding.download.visibility = View.INVISIBLE
            binding.badgeImage.setImageBitmap(result)
        }
    }
}
