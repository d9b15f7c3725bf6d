package com.bralerix.zallerio

import android.content.Context
import android.preference.PreferenceManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralerix.app.db.AppDbHelper
import com.bralerix.modularization.ZalleRio
import com.bralerix.zallerio.model.ZalleRioResouce
import appcontext.AppContextHolder
import prefs.PrefsUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The cool font the keyboard writes with. Screens observe [fontChanged], which turns true each
 * time another font is applied, to refresh their applied marks. The applied font is kept in the
 * settings, so it survives a restart and the keyboard can [refresh] it.
 */
class ZalleRioManager private constructor() {
    private val _fontChanged = MutableLiveData<Boolean>()
    val fontChanged: LiveData<Boolean> = _fontChanged

    var currentResource: ZalleRioResouce? = load()
        private set

    private val _updated = MutableLiveData<Boolean>()

    /** Turns true each time the user's added cool fonts change. */
    val updated: LiveData<Boolean> = _updated

    fun notifyUpdated() {
        _updated.postValue(true)
    }

    /** Adds [resource] to the user's cool fonts; the row is written in the background, then observers hear. */
    fun save(resource: ZalleRioResouce) {
        resource.isAdded = true
        CoroutineScope(Dispatchers.IO).launch {
            AppDbHelper.database.addedCoolFontDao.insert(resource)
            notifyUpdated()
        }
    }

    fun addResource(resource: ZalleRioResouce) = save(resource)

    fun addZalleRio(resource: ZalleRioResouce) = save(resource)

    fun getZalleRioString(text: String, resource: ZalleRioResouce?): String =
        ZalleRio.getInstance().getZalleRioString(text, resource)

    /** Makes [resource] the keyboard's font (null: plain letters) and tells the observers. */
    fun applyZalleRio(resource: ZalleRioResouce?) {
        if (resource == currentResource) return
        currentResource = resource
        @Suppress("DEPRECATION")
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext()).edit()
            .putString(KEY_APPLIED, resource?.let { PrefsUtils.gson.toJson(it) }).apply()
        _fontChanged.postValue(true)
    }

    fun applyZalleRio(context: Context, resource: ZalleRioResouce?) = applyZalleRio(resource)

    /** Whether [resource] is the font the keyboard writes with (fonts are matched by name). */
    fun isApplied(resource: ZalleRioResouce?): Boolean =
        resource != null && resource.mPreview == currentResource?.mPreview

    /**
     * Reads the applied font again from the settings, where another screen may have changed it,
     * and tells the observers (the keyboard calls this when the selected font changes).
     */
    fun refresh() {
        currentResource = load()
        _fontChanged.postValue(true)
    }

    private fun load(): ZalleRioResouce? {
        @Suppress("DEPRECATION")
        val json = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.getContext())
            .getString(KEY_APPLIED, null) ?: return null
        return runCatching { PrefsUtils.gson.fromJson(json, ZalleRioResouce::class.java) }.getOrNull()
    }

    companion object {
        private const val KEY_APPLIED = "applied_cool_font"
        private val INSTANCE by lazy { ZalleRioManager() }

        @JvmStatic
        fun instance(): ZalleRioManager = INSTANCE

        @JvmStatic
        fun getInstance(): ZalleRioManager = INSTANCE
    }
}
