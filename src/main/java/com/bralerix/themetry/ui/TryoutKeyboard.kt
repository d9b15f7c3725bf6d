/*
 * Resolves a keyboard tryout background and its colors for a theme named by package, then shows it
 * in an image view with Glide. loadTryoutConfig checks ThemeManager sources in a fixed priority
 * and records whether the drawable is blurred and whether it was found outside the theme model
 * branch. applyBackground chooses a blurred or plain Glide load. loadThemeBackground chains both
 * steps and, for results found outside the model branch, takes the action color from a Palette
 * swatch of the background, computed on Dispatchers.Default.
 */
package com.bralerix.themetry.ui

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.palette.graphics.Palette

import com.bumptech.glide.Glide

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import theme.ThemeManager

import apk.ApkTheme

import pack.PackTheme

import model.ThemeModel

import transformation.BackgroundTransformation
import transformation.BlurTransformation

/**
 * The palette work runs on Dispatchers.Default; a null drawable, a missing swatch or any throwable
 * all give the resolved default color.
 */
suspend fun parseVibrantColorForTheme(context: Context, bgd: Drawable?, @ColorRes defaultColor: Int): Int {
    return withContext(Dispatchers.Default) {
        val default = ContextCompat.getColor(context, defaultColor)
        try {
            // Anything thrown here, including from toBitmap, is caught below and turned into the
            // default.
            bgd?.toBitmap()?.pickVibrantSwatch()?.rgb ?: default
        } catch (e: Throwable) {
            e.printStackTrace()
            default
        }
    }
}

/**
 * The boolean of the result tells whether the found drawable should be blurred.
 */
fun resolveBackgroundFromState(state: ApkTheme?): Pair<Boolean, Drawable?> {
    // The first non-null drawable wins, checked in a fixed order; only the last-resort
    // keyboard_background entry is flagged for blur.
    if (state == null) return false to null
    val theme = state.getThemeResources()
    theme.getDrawable("wallpaper")?.let { return false to it }
    theme.getDrawable("keyboard_preview_screenshot")?.let { return false to it }
    theme.getDrawable("keyboard_screenshot_preview")?.let { return false to it }
    theme.getDrawable("keyboard_background")?.let { return true to it }
    return false to null
}

/**
 * Uses the same order and blur flag as resolveBackgroundFromState, but reads from the pack theme
 * directly instead of through getThemeResources.
 */
fun resolveBackgroundFromTheme(state: PackTheme?): Pair<Boolean, Drawable?> {
    if (state == null) return false to null
    state.getDrawable("wallpaper")?.let { return false to it }
    state.getDrawable("keyboard_preview_screenshot")?.let { return false to it }
    state.getDrawable("keyboard_screenshot_preview")?.let { return false to it }
    state.getDrawable("keyboard_background")?.let { return true to it }
    return false to null
}

/**
 * A plain graphite fill with isFallback false, so loadThemeBackground keeps this action bar color
 * and does not sample a palette.
 */
fun createDefaultBackground(context: Context): TryoutConfig {
    return TryoutConfig(ColorDrawable(ContextCompat.getColor(context, R.color.keyboard_background_graphite))).apply {
        actionColor = getActionBarColor(context)
        maskColor = getMaskColor(context)
        isBlur = false
        isFallback = false
    }
}

/**
 * Two theme names map to bundled tryout drawables; every other model supplies its own keyboard
 * background, which may be null.
 */
private fun getThemeDrawable(context: Context, themeCode: ThemeModel): Drawable? {
    return when (themeCode.getName()) {
        "TestPos" -> AppCompatResources.getDrawable(context,
                R.drawable.bg_keyboard_testpos_tryout
        )
        "Wind" -> AppCompatResources.getDrawable(context,
                R.drawable.bg_keyboard_wind_tryout)

        else -> themeCode.getKeyboardBackground()
    }
}

/**
 * Gives the action colors that go with the two drawables above; any other name gets the generic
 * tryout action bar color.
 */
private fun getThemeActionColor(context: Context, themeCode: ThemeModel): Int {
    return when (themeCode.getName()) {
        "TestPos" -> ContextCompat.getColor(context, R.color.bg_inner_theme_testpos_action)
        "Wind" -> ContextCompat.getColor(context, R.color.bg_inner_theme_wind_action)
        else -> ContextCompat.getColor(context, R.color.tryout_action_bar_color)
    }
}

@ColorInt
private fun getTransparentColor(context: Context): Int {
    return ContextCompat.getColor(context, R.color.transparent_10)
}

@ColorInt
private fun getActionBarColor(context: Context): Int {
    return ContextCompat.getColor(context, R.color.tryout_action_bar_color)
}

@ColorInt
private fun getMaskColor(context: Context): Int {
    return ContextCompat.getColor(context, R.color.tryout_mask)
}

/**
 * Swatch preference is vibrant, then light muted, muted, light vibrant; returns null when none
 * exists or Palette throws.
 */
fun Bitmap?.pickVibrantSwatch(): Palette.Swatch? {
    if (this == null) return null
    return try {
        Palette.from(this).generate().let {
            it.vibrantSwatch
                ?: it.lightMutedSwatch
                ?: it.mutedSwatch
                ?: it.lightVibrantSwatch
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}

/**
 * Looks up a background for the theme in order: apk theme, pack theme, custom theme,
 * built-in theme model, and finally the current theme.
 */
fun loadTryoutConfig(context: Context, packageName: String?): TryoutConfig {
    // A null or empty name falls back to the current theme's name, so every lookup below uses one
    // key.
    val pkg = if (packageName.isNullOrEmpty()) ThemeManager.getInstance()
        .getCurrentTheme(context).getName() else packageName
    // This value ends up as maskColor; only the theme model branch replaces it, with the
    // transparent color.
    var actionColor = getMaskColor(context)
    var (isBlur, bgd) = resolveBackgroundFromState(ThemeManager.getInstance().getApkTheme(pkg))
    if (bgd == null) {
        resolveBackgroundFromTheme(ThemeManager.getInstance().getPackTheme(pkg)).let {
            isBlur = it.first
            bgd = it.second
        }
    }
    if (bgd == null) {
        // A background from a custom theme is always blurred.
        bgd = ThemeManager.getInstance().getCustomTheme(pkg)?.getDrawable("keyboardBackground")
        isBlur = bgd != null
    }

    // -1 stays the action color unless the model branch runs; in those cases isFallback is true,
    // so loadThemeBackground swaps in a palette color.
    var defaultAc = -1
    var isBlurTheme = true
    val themeModel = bgd?.let { null } ?: ThemeManager.getInstance().getThemeModel(pkg)

    // This branch runs only when no apk, pack or custom drawable was found.
    if (bgd == null && themeModel != null) {
        isBlurTheme = false
        bgd = getThemeDrawable(context, themeModel)
        defaultAc = (getThemeActionColor(context, themeModel))
        actionColor = (getTransparentColor(context))
        // The result is blurred only if the model actually yielded a drawable.
        isBlur = bgd != null
    }

    if (bgd == null) {
        bgd = ThemeManager.getInstance().getCurrentTheme(context).getKeyboardBackground()
        isBlur = bgd != null
    }

    if (bgd == null) return createDefaultBackground(context)

    // For example, a pack theme wallpaper gives isBlur false, isFallback true, actionColor -1 and
    // maskColor from tryout_mask.
    return TryoutConfig(bgd).apply {
        this.actionColor = defaultAc
        maskColor = actionColor
        this.isBlur = isBlur
        this.isFallback = isBlurTheme
    }
}

private fun applyBackground(view: AppCompatImageView, result: TryoutConfig) {
    // The blur path reads the view's width and height, so it is deferred until after layout.
    if (result.isBlur) {
        // Wait for layout so the view has its final size.
        view.post {
            loadBlurredBackground(view, result)
        }
    } else {
        loadBackground(view, result.background)
    }
}

/**
 * Loads nothing if the view's context is not an Activity or the activity is finishing or
 * destroyed.
 */
private fun loadBlurredBackground(view: AppCompatImageView, result: TryoutConfig) {
    (view.context as? Activity)?.let { ctx ->
        if (ctx.isFinishing || ctx.isDestroyed) return

        val width = view.width
        val height = view.height
        Glide.with(view).load(result.background)
            .transform(BlurTransformation(width, height), BackgroundTransformation())
            .into(view)
    }
}

private fun loadBackground(view: AppCompatImageView, background: Drawable?) {
    (view.context as? Activity)?.let { ctx ->
        if (ctx.isFinishing || ctx.isDestroyed) return

        Glide.with(view).load(background)
            .transform(BackgroundTransformation())
            .into(view)
    }
}

/**
 * The Glide load starts before the color is resolved; the returned config copies only background,
 * action color and mask color, so isBlur and isFallback keep TryoutConfig's defaults.
 */
suspend fun loadThemeBackground(view: AppCompatImageView, packageName: String?): TryoutConfig {
    return loadTryoutConfig(view.context, packageName).let {
        applyBackground(view, it)
        // For example, a theme model result keeps its paired action color, while a current theme
        // result replaces -1 with a swatch color.
        val actionColor = if (!it.isFallback) it.actionColor else {
            parseVibrantColorForTheme(view.context, it.background, R.color.tryout_action_bar_color)
        }

        TryoutConfig(it.background).apply {
            this.actionColor = actionColor
            maskColor = it.maskColor
        }
    }
}
