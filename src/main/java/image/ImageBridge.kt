package image

import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import java.io.File

/**
 * Lets [fragment] take a picture from the gallery or the camera; the result (null when
 * cancelled) goes to the [Callback] given to [register]. Call [release] when done.
 */
class ImageBridge(private val fragment: Fragment) {

    interface Callback {
        fun onImageResult(uri: Uri?)
    }

    private var callback: Callback? = null
    private var keepCopy = false
    private var gallery: ActivityResultLauncher<String>? = null
    private var camera: ActivityResultLauncher<Void?>? = null

    /** Registers the pickers under [key]; may be called at any point of the fragment's life. */
    fun register(key: String, callback: Callback) {
        this.callback = callback
        val registry = fragment.requireActivity().activityResultRegistry
        gallery = registry.register("$key.gallery", ActivityResultContracts.GetContent()) { uri ->
            deliver(if (uri != null && keepCopy) copy(uri) else uri)
        }
        camera = registry.register("$key.camera", ActivityResultContracts.TakePicturePreview()) {
            deliver(it?.let(::save))
        }
    }

    /** Opens the gallery; with [keepCopy] the picture is copied to the app's cache first. */
    fun openGallery(keepCopy: Boolean) {
        this.keepCopy = keepCopy
        gallery?.launch("image/*")
    }

    /** Opens the camera; the photo is always saved to the app's cache ([keepCopy] too). */
    fun openCamera(keepCopy: Boolean) {
        this.keepCopy = keepCopy
        camera?.launch(null)
    }

    fun release() {
        gallery?.unregister()
        camera?.unregister()
        gallery = null
        camera = null
        callback = null
    }

    private fun deliver(uri: Uri?) {
        callback?.onImageResult(uri)
    }

    private fun newFile() = File(fragment.requireContext().cacheDir, "image_${System.currentTimeMillis()}.jpg")

    private fun copy(uri: Uri): Uri? = runCatching {
        val file = newFile()
        fragment.requireContext().contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        Uri.fromFile(file)
    }.getOrNull()

    private fun save(bitmap: Bitmap): Uri? = runCatching {
        val file = newFile()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        Uri.fromFile(file)
    }.getOrNull()
}
