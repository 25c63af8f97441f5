/*
 * Captures the current activity's screen, saves it as a PNG on external storage and offers it
 * through the system share chooser, all as soon as the object is constructed. Without the storage
 * write permission it asks for that permission instead, first showing an explanation dialog when
 * the system advises one. The screenshot taken in that run is dropped, so sharing needs a new
 * instance once the permission is granted. onScreenshotNotShared is called whenever the file or
 * share fails, or the user declines the explanation.
 */
package fr.melteza.plusoumoins.feature

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Toast
import timber.log.Timber
import fr.melteza.plusoumoins.R
import fr.melteza.plusoumoins.data.model.GameMode
import org.jetbrains.anko.alert
import java.io.File
import java.io.FileOutputStream

class ShareScreenshot(private val activity: Activity,
                      private val gameMode: GameMode,
                      private val subject1: String,
                      private val subject2: String,
                      private val onScreenshotNotShared: () -> Unit) {

    init {
        share()
    }

    private fun share() {
        val view = activity.window.decorView.findViewById<View>(android.R.id.content)
        view.rootView.isDrawingCacheEnabled = true
        // Copies the drawing cache into a new bitmap so the image outlives the cache being turned
        // off on the next line.
        val bitmap = Bitmap.createBitmap(view.rootView.drawingCache)
        view.rootView.isDrawingCacheEnabled = false

        if (ContextCompat.checkSelfPermission(activity,
                        WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Permission is granted
            val dir = Environment.getExternalStorageDirectory().absolutePath + "/PlusOuMoins"
            val createDir = File(dir)
            if (!createDir.exists()) {
                createDir.mkdirs()
            }
            // Every share writes to the same file name, replacing the previous screenshot.
            val file = File(dir, "share.png")
            try {
                // use closes the stream even when compressing throws; the quality of 100 has no
                // effect for lossless PNG.
                FileOutputStream(file).use { fout ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout)
                    fout.flush()
                }

                val uri = Uri.fromFile(file)
                val subject = activity.getString(gameMode.screenshotSubjectResId)
                // Both subject strings fill the placeholders of the game mode's text resource, in
                // that order.
                val shareText = activity.getString(gameMode.screenshotTextResId, subject1, subject2)

                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/*"
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                try {
                    // The chooser's outcome comes back to the activity's onActivityResult under
                    // SHARE_SCREENSHOT_REQUEST_CODE.
                    activity.startActivityForResult(
                            Intent.createChooser(intent, activity.getString(R.string.screenshot_chooser_title)),
                            SHARE_SCREENSHOT_REQUEST_CODE)
                } catch (e: ActivityNotFoundException) {
                    onScreenshotNotShared()

                    Toast.makeText(activity,
                            activity.getString(R.string.screenshot_share_impossible),
                            Toast.LENGTH_SHORT).show()

                }

            } catch (e: Exception) {
                // Any failure writing the file or building the share is logged and reported as not
                // shared.
                onScreenshotNotShared()

                Timber.e(e)
            }
        } else {
            // Permission is missing and must be requested.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, WRITE_EXTERNAL_STORAGE)) {
                activity.alert(
                        activity.getString(R.string.screenshot_perm_desc),
                        activity.getString(R.string.screenshot_perm_title)) {
                    positiveButton(activity.getString(R.string.screenshot_perm_accept)) {
                        // Accepting only requests the permission; it does not share anything.
                        this@ShareScreenshot.requestStoragePermission()
                    }
                    negativeButton(activity.getString(R.string.screenshot_perm_decline)) {
                        onScreenshotNotShared()
                    }
                    build()
                }.show()
            } else {
                requestStoragePermission()
            }
        }
    }

    private fun requestStoragePermission() {
        // The answer is delivered to the activity's onRequestPermissionsResult with
        // PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE.
        ActivityCompat.requestPermissions(activity,
                arrayOf(WRITE_EXTERNAL_STORAGE),
                PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE)
    }

    companion object {
        const val SHARE_SCREENSHOT_REQUEST_CODE = 9860
        const val PERMISSION_WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1000
    }

}
