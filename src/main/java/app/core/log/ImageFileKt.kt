package app.core.log

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale

/**
 * Keys are the first three file bytes as uppercase hex, or the first two for bmp.
 */
private val imageSignatures = mapOf(
    "FFD8FF" to "jpg",
    "89504E" to "png",
    "474946" to "gif",
    "524946" to "webp",
    "000001" to "ico",
    "424D" to "bmp",
    "00000A" to "tga",
    "49492A" to "tif"
)



/**
 * Loads a [Bitmap] from an asset.
 */
fun loadAssetBitmap(context: Context, filePath: String): Bitmap? {
    try {
        context.assets.open(filePath).use {
            // use closes the asset stream even when decoding returns early.
            return BitmapFactory.decodeStream(it)
        }
    } catch (e: Exception) {
        // A missing or unreadable asset falls through to null.
        e.printStackTrace()
    }

    return null
}

/**
 * Null or empty input gives ""; each byte adds two lowercase hex digits.
 */
private fun bytesToHex(bs: ByteArray?): String {
    if (bs == null || bs.isEmpty()) return ""
    return buildString {
        bs.forEach {
            append("%02x".format(it))
        }
    }
}

/**
 * Detect image extension through file hex.
 *
 * @return the image extension.
 */
fun detectImageExtension(file: File): String {
    var stream: FileInputStream? = null
    try {
        val signatureSize = 3

        // get file header
        stream = FileInputStream(file.path)
        val b = ByteArray(signatureSize)
        // Bytes the read does not fill stay zero.
        stream.read(b, 0, b.size)
        val fileCode = bytesToHex(b)

        // The hex is lowercase, so it is uppercased to match the keys; an unknown header gives "".
        val code = fileCode.uppercase(Locale.ENGLISH)
        return (imageSignatures[code] ?: imageSignatures[code.take(4)] ?: "")
    } catch (e: IOException) {
        e.printStackTrace()
    } finally {
        // a failing close is only reported
        try {
            stream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    return ""

}
