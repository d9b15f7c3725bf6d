package com.bralerix.model

import android.graphics.Color
import android.net.Uri
import androidx.annotation.ColorInt
import com.bralerix.font.FontInfo
import com.kika.kikaguide.moduleBussiness.sound.model.Sound
import com.quaberia.diy.theme.res.button.model.ButtonInfo
import com.quaberia.diy.theme.res.effect.ButtonEffectItem

/**
 * A DIY keyboard theme being edited: the background picture (where it came from, its blur and
 * brightness), the text, hint and popup colours, the font, and whether it is saved as it is.
 */
class CustomTheme2 {
    var originalImagePath: String? = null
    var downloadUrl: String = ""
    var isSaved: Boolean = true

    @ColorInt
    var textColor: Int = Color.WHITE

    @ColorInt
    var hintLabelColor: Int = 0x66FFFFFF

    @ColorInt
    var popupBackgroundColor: Int = 0xFF333333.toInt()

    /** -1: no plain background colour, the picture is shown. */
    @ColorInt
    var backgroundColor: Int = -1

    var font: FontInfo? = null

    /** 0 sharp … 1 most blurred. */
    var blur: Float = 0f

    /** 1 unchanged; below 1 darker, above 1 brighter. */
    var brightness: Float = 1f

    var key: String = ""
    var timeStamp: Long = System.currentTimeMillis()
    var version: Int = 1
    var type: Int = 0

    @ColorInt
    var dividerColor: Int = 0x33FFFFFF

    @ColorInt
    var gestureLineColor: Int = Color.WHITE

    /** Brightness of the plain background colour, 0 dark … 1 light. */
    var backgroundColorBrightness: Float = 0f
    var fontSize: Float = 1f
    var backgroundImagePath: String? = null
    var previewImagePath: String? = null

    /** Alpha of the key borders, 0…255. */
    var keyBorderOpacity: Int = 255

    /** 0 flat, 1 normal, 2 a downloaded style ([buttonInfo]). */
    var keyBorderStyle: Int = 0
        private set
    var buttonInfo: ButtonInfo? = null
        private set
    private var effect: ButtonEffectItem? = null
    val buttonEffect: ButtonEffectItem?
        get() = effect
    var sound: Sound? = null

    fun setKeyBorderStyle(style: Int, info: ButtonInfo?) {
        keyBorderStyle = style
        buttonInfo = info
    }

    fun setButtonEffect(item: ButtonEffectItem?) {
        effect = item
    }

    fun setDefaultButtonStyle() = setKeyBorderStyle(0, ButtonInfo.getDefault())

    /** True while no background picture was picked. */
    fun hasDefaultBackgroundStyle(): Boolean = originalImagePath.isNullOrEmpty()

    /** True while no key effect (or "NotEffect") is set. */
    fun hasDefaultButtonEffectStyle(): Boolean = buttonEffect?.type?.let { it == 0 } ?: true

    val originalBackgroundUri: Uri?
        get() = originalImagePath?.takeIf { it.isNotEmpty() }?.let(Uri::parse)

    /** True when the theme draws its keys with the system font. */
    fun hasDefaultFontStyle(): Boolean = font?.fontPath.isNullOrEmpty()

    companion object {
        @JvmStatic
        fun createDefaultTheme(): CustomTheme2 = CustomTheme2()
    }
}
