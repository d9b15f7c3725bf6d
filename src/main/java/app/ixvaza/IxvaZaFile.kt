/*
 * Renders a text string in a given font onto a card-sized bitmap, rounds its corners, writes it as
 * a PNG into the app's "fonts/share" subdirectory, and returns either the file or a share chooser
 * intent built around a content URI. The setters change shared fields and the single textPaint
 * that every render reuses, so the last color, size and background set apply to later renders.
 * setContext must come before the resource-based setters, which otherwise do nothing. setSize must
 * come before rendering, since width and height start at -1. The public entry points check their
 * input, then create the bitmap and write the file on the IO dispatcher.
 */
package app.ixvaza

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import android.os.RemoteException
import android.text.BoringLayout
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Size
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bralerix.handwriting.model.BaseFontItem
import storage.FileUtils
import appcontext.AppContextHolder
import results.toFailureResult
import app.widget.support.DeviceInfo
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Convert into bitmaps, support for sharing and saving bitmaps or saving files
 */
class IxvaZaFile : IxvaZaHandler {
    /**
     * Optional output file name for writeBitmapFile; a null or blank value falls back to
     * "share_font.png".
     */
    private var shareFileName: String? = null
    private var context: Context? = null
    private var clipboardManager: ClipboardManager? = null
    private var background: Bitmap? = null
    private var width: Int = -1
    private var height: Int = -1
    private var textSize: Float = 30f
    private var textColor = Color.BLACK

    private val padding = 10f
    private var cornerRadius: Float = 15f
    /**
     * One paint shared by all renders: the typeface is replaced on each render, while color and
     * size keep whatever the setters last assigned.
     */
    private val textPaint = TextPaint().apply {
        isAntiAlias = true
        textAlign = Paint.Align.LEFT
    }

    /**
     * Card width minus the padding converted from dp to pixels; this is the wrap width for both
     * layout kinds, so it relies on setSize having been called.
     */
    private fun getAvailableWidth() =
        (width - DeviceInfo.dpToPxFloat(padding)).toInt()

    /**
     * Lays the text out, sizes a bitmap to fit it, paints the background and text, then returns a
     * rounded copy; any exception along the way gives null.
     */
    private fun createTextBitmap(
        fontItem: BaseFontItem,
        inputText: String,
        alignment: Layout.Alignment
    ): Bitmap? = try {
        textPaint.also {
            it.typeface = fontItem.getTypeface()

        }
        val availableWidth = getAvailableWidth()

        // isBoring returns null for text that needs full layout, such as multi-line text;
        // single-line text that fits availableWidth uses the cheaper BoringLayout, and everything
        // else wraps in a StaticLayout.
        val boring = BoringLayout.isBoring(inputText, textPaint)
        val textLayout = if (boring == null || boring.width > availableWidth) {
            StaticLayout.Builder
                .obtain(inputText, 0, inputText.length, textPaint, availableWidth)
                .setIncludePad(true)
                .setAlignment(alignment)
                .build()
        } else {
            @Suppress("DEPRECATION")
            BoringLayout.make(
                inputText,
                textPaint,
                availableWidth,
                alignment,
                0.5f /*spacingMultiplier*/,
                0.5f /*spacingAddition*/,
                boring,
                true /*includePadding*/
            )
        }
        val textWidth = textLayout.width
        val textHeight = textLayout.height

        /**
         * For short text, set the minimum height to 40% of the width
         */
        val minHeight = (width * 0.4).toInt()

        var isReviseHeight = false
        // Bitmap height: the configured height if the layout measured nothing, minHeight for short
        // text, otherwise the text's own height. For example, width 1000 gives minHeight 400, so
        // text 120 px tall yields a 400 px bitmap.
        val height = when {
            textHeight <= 0 -> {
                this.height
            }

            textHeight in 1..<minHeight -> {
                isReviseHeight = true
                minHeight
            }

            else -> {
                textHeight
            }
        }

        // A background is stretched to the card size without filtering; without one, a blank ARGB
        // bitmap is filled white below.
        val bitmap = background?.let {
            Bitmap.createScaledBitmap(it, width, height, false)
        } ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        Canvas(bitmap).also {
            if (background == null) {
                it.drawColor(Color.WHITE)
            }

            // When the height was raised to minHeight, the text is drawn into its own bitmap and
            // placed vertically centered: in the example above at y = (400 - 120) / 2 = 140.
            if (isReviseHeight) {
                var textBitmap = Bitmap.createBitmap(
                    textWidth,
                    textHeight,
                    Bitmap.Config.ARGB_8888
                )
                val textCanvas = Canvas(textBitmap)
                textLayout.draw(textCanvas)

                it.drawBitmap(textBitmap, 0.0f, ((minHeight - textHeight) / 2).toFloat(), null)
            } else {
                textLayout.draw(it)
            }
        }

        // Round the corners of the card
        roundBitmapCorners(
            bitmap,
            DeviceInfo.toPixels(cornerRadius.toInt()).toFloat()
        )
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * Draws the source through a clamped BitmapShader into a round rect of the same size, so the
     * pixels outside the rounded corners stay transparent in the ARGB output.
     */
    private fun roundBitmapCorners(bitmap: Bitmap?, radius: Float): Bitmap? {
        if (bitmap == null) return bitmap

        val output = Bitmap.createBitmap(
            bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(output)

        val paint = Paint()

        val shader = BitmapShader(
            bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP
        )

        paint.shader = shader
        paint.isAntiAlias = true

        canvas.drawRoundRect(
            RectF(
                0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat()
            ), radius, radius, paint
        )

        return output
    }

    /**
     * Fails at once on an empty font key or empty text. A success may still hold a null file when
     * writing the PNG failed.
     */
    suspend fun getFontBitmapFile(
        fontItem: BaseFontItem,
        inputText: String,
        alignment: Layout.Alignment
    ): Result<File?> {
        if (fontItem.key.isEmpty() || inputText.isEmpty()) {
            return Result.failure(IllegalArgumentException("fontKey and inputText must not empty"))
        }

        return withContext(Dispatchers.IO) {
            val bitmap = createTextBitmap(fontItem, inputText, alignment)
            if (bitmap == null) {
                Result.failure(IllegalArgumentException("create bitmap error"))
            } else {
                val file = writeBitmapFile(bitmap)
                Result.success(file)
            }
        }
    }

    /**
     * Writes to the same path on every call, so each share replaces the previous image; any I/O
     * error is printed and gives null.
     */
    private fun writeBitmapFile(bitmap: Bitmap): File? {
        try {
            val context = AppContextHolder.getInstance().getContext()
            val dir = FileUtils.getSubDir(context, "fonts/share")
            val fileName = shareFileName.takeIf { !it.isNullOrBlank() } ?: "share_font.png"

            val bitmapFile = File(dir, fileName)
            FileOutputStream(bitmapFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
            }
            return bitmapFile
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Always writes the fixed "share_font.png" and exposes it through FileProvider under the
     * authority it passes, so another app can read it through the content URI; failures give null.
     */
    private fun writeBitmapUri(bitmap: Bitmap): Uri? {
        var result: Uri? = null
        try {
            val context = AppContextHolder.getInstance().getContext()
            val bitmapFile = File(FileUtils.getSubDir(context, "fonts/share"), "share_font.png")
            FileOutputStream(bitmapFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
            }
            result = FileProvider.getUriForFile(
                context,
                "coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.provider.files",
                bitmapFile
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }


    /**
     * Same checks and IO-dispatcher work as getFontBitmapFile, but returns a shareable URI that
     * may be null inside a success.
     */
    private suspend fun getFontBitmapForUri(fontItem: BaseFontItem,
                                            inputText: String,
                                            alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL): Result<Uri?> {
        if (fontItem.key.isEmpty() || inputText.isEmpty()) {
            return Result.failure(IllegalArgumentException("fontKey and inputText must not empty"))
        }
        return withContext(Dispatchers.IO) {
            createTextBitmap(fontItem, inputText, alignment)?.let {
                Result.success(writeBitmapUri(it))
            } ?: Result.failure(IllegalArgumentException("create bitmap error"))
        }
    }

    /**
     * Needs setContext first; the pixel size is copied into textPaint, so it applies to later
     * renders.
     */
    override fun setTextSizeRes(dimenRes: Int) {
        context?.let {
            textSize = it.resources.getDimensionPixelSize(dimenRes).toFloat()
            textPaint.textSize = textSize
        }
    }

    override suspend fun getShareFontIntent(
        fontItem: BaseFontItem,
        inputText: String
    ): Result<Intent> {
        // A failed render and a null URI both return early as failures with different messages, so
        // the intent below only ever gets a non-null URI.
        val uri = getFontBitmapForUri(fontItem,
            inputText)
            .let { result ->
                if (result.isFailure) {
                    return "get bitmap error".toFailureResult()
                }
                result.getOrNull() ?: return "get uri error".toFailureResult()
            }

        try {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, uri)
                // The URI is also placed in clipData so that FLAG_GRANT_READ_URI_PERMISSION
                // applies to it when the intent is passed on through the chooser.
                clipData = ClipData.newRawUri("Coolfonts Share", uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            return Result.success(
                Intent.createChooser(
                    shareIntent,
                    "Coolfonts Share"
                )
            )
        } catch (e: RemoteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "error".toFailureResult()
    }

    override fun setTextColor(@ColorInt textColor: Int) {
        this.textColor = textColor
        textPaint.color = textColor
    }

    /**
     * Fixes the card width, which is used for wrapping, minHeight and bitmap width, and the
     * fallback height used when the text measures zero.
     */
    override fun setSize(size: Size) {
        this.width = size.width
        this.height = size.height
    }

    override fun setBackgroundBitmap(background: Bitmap?) {
        this.background = background
    }

    /**
     * Resolves the color resource through the stored context, so it does nothing until setContext
     * has been called.
     */
    override fun setTextColorRes(@ColorRes colorRes: Int) {
        context?.let { ctx ->
            val color = ContextCompat.getColor(ctx, colorRes)
            textColor = color
            textPaint.color = color
        }
    }

    /**
     * Keeps the context for the resource-based setters and looks up the clipboard service, which
     * is stored as null if the cast fails.
     */
    override fun setContext(context: Context) {
        this.context = context
        clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE)
                as? ClipboardManager
    }

    companion object

}
